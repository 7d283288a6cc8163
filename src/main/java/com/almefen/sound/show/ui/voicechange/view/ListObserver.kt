/*
 * Pushes each list emitted by an observed LiveData into the fragment's adapter, replacing its
 * contents and redrawing the whole grid; types 0 and 1 take identical steps, and any other type
 * does nothing.
 */
package com.almefen.sound.show.ui.voicechange.view

import androidx.lifecycle.Observer
import com.almefen.sound.show.ui.voicechange.model.VoiceChangeItem

class ListObserver<T>(private val type: Int, private val fragment: VoiceChangeListFragment) :
    Observer<T> {
    override fun onChanged(list: T) {
        when (type) {
            0 -> {
                val adapter = fragment.voiceAdapter
                // Null until the fragment's onViewCreated builds the adapter, so an emission
                // before then is dropped.
                if (adapter != null) {
                    adapter.items.clear()
                    adapter.items.addAll(list as List<VoiceChangeItem>)
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val adapter = fragment.voiceAdapter
                if (adapter != null) {
                    adapter.items.clear()
                    adapter.items.addAll(list as List<VoiceChangeItem>)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
