/*
 * Removes one local audio row: it first keeps the adapter's playingPosition on the same item, then
 * deletes the file from disk and the item from adapter.items, and redraws the list.
 */
package app.audio.local.adapter

import android.annotation.SuppressLint
import android.view.View
import app.analytics.FileUtil
import app.analytics.SoundPlayer
import com.almefen.sound.show.repo.model.AudioAttribute

/**
 * position is fixed when the listener is made, so it must still be the row's index in items at the
 * moment of the click.
 */
class DeleteLocalClickListener(
    val adapter: LocalListAdapter,
    val attribute: AudioAttribute,
    val position: Int
) : View.OnClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        // If this row is playing, stop it and clear playingPosition before deleting its file.
        if (adapter.playingPosition == position) {
            SoundPlayer.stop()
            adapter.playingPosition = -1
        } else if (adapter.playingPosition > position) {
            // A playing row below moves up one place with the removal.
            adapter.playingPosition--
        }
        FileUtil.delete(attribute.path)
        adapter.items.removeAt(position)
        // Full refresh since every later row moves up one place.
        adapter.notifyDataSetChanged()
    }
}
