/*
 * Deletes a voice row's file and removes the row, keeping the adapter's playing-row index aligned.
 * If the removed row is the one playing, its sound is stopped.
 */
package app.audio.local.adapter

import android.annotation.SuppressLint
import android.view.View
import app.analytics.FileUtil
import app.analytics.SoundPlayer
import com.almefen.sound.show.repo.model.AudioAttribute

class DeleteVoiceClickListener(
    val adapter: VoiceListAdapter,
    val attribute: AudioAttribute,
    val position: Int
) : View.OnClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        if (adapter.selectedPosition == position) {
            SoundPlayer.stop()
            adapter.selectedPosition = -1
        } else if (adapter.selectedPosition > position) {
            // A playing row below moves up one place with the removal.
            adapter.selectedPosition--
        }
        FileUtil.delete(attribute.path)
        adapter.items.removeAt(position)
        // A full redraw rebinds every row, so each listener picks up its shifted position; for
        // example, deleting row 1 makes old row 2 bind as row 1.
        adapter.notifyDataSetChanged()
    }
}
