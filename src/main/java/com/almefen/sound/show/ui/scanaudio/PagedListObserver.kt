/*
 * Hands each new PagedList of audio traversal entries emitted by the LiveData to the adapter's
 * submitList.
 */
package com.almefen.sound.show.ui.scanaudio

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.localaudio.LocalAudioAdapter
import com.almefen.sound.show.repo.db.table.audio.AudioTraversal

class PagedListObserver(private val adapter: LocalAudioAdapter) : Observer<PagedList<AudioTraversal>> {
    override fun onChanged(pagedList: PagedList<AudioTraversal>?) {
        adapter.submitList(pagedList)
    }
}
