/*
 * Starts or stops playback of a voice row and keeps the adapter's selectedPosition, the row icon
 * and the time label in step with SoundPlayer callbacks. Clicking the playing row stops it.
 * Clicking another row first stops and redraws any playing row, then plays the new one. A row is
 * marked selected only once the player reports it prepared.
 */
package app.audio.local.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.PlaybackCallback
import app.analytics.SoundPlayer
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.model.AudioAttribute

class PlayVoiceClickListener(
    val view: View,
    val adapter: VoiceListAdapter,
    val attribute: AudioAttribute,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.selectedPosition == position) {
            SoundPlayer.stop()
            val oldIndex = adapter.selectedPosition
            adapter.selectedPosition = -1
            adapter.notifyItemChanged(oldIndex)
            return
        }
        // Example: row 2 is playing and row 5 is clicked. The sound stops, row 2 redraws with the
        // start icon, and selectedPosition stays -1 until onPrepared sets it to 5.
        if (adapter.selectedPosition >= 0) {
            SoundPlayer.stop()
            val oldIndex = adapter.selectedPosition
            adapter.selectedPosition = -1
            adapter.notifyItemChanged(oldIndex)
        }
        // Playback updates go to the view that shows this row when they arrive, if any: the
        // clicked one may have been recycled for another row by then.
        val list = view.parent as RecyclerView
        // Looks up the item's current index on each call, so the right row is found even after the
        // list has shifted.
        fun rowView() = list.findViewHolderForAdapterPosition(adapter.items.indexOf(attribute))?.itemView
        SoundPlayer.play(attribute.path, object : PlaybackCallback {
            override fun onPrepared(time: Long) {
                rowView()?.findViewById<ImageView>(R.id.image_play_voice)
                    ?.setImageResource(R.drawable.ic_play_state_bg)
                adapter.selectedPosition = position
            }

            override fun onError() {
                rowView()?.findViewById<ImageView>(R.id.image_play_voice)
                    ?.setImageResource(R.drawable.ic_start_state)
                adapter.selectedPosition = -1
                rowView()?.findViewById<TextView>(R.id.text_time_voice)?.text =
                    formatTime(attribute.time)
            }

            override fun onCompletion() {
                rowView()?.findViewById<ImageView>(R.id.image_play_voice)
                    ?.setImageResource(R.drawable.ic_start_state)
                adapter.selectedPosition = -1
                rowView()?.findViewById<TextView>(R.id.text_time_voice)?.text =
                    formatTime(attribute.time)
            }

            // Shows elapsed progress while playing; completion and error put back the item's full
            // time.
            override fun onProgress(progress: Long) {
                rowView()?.findViewById<TextView>(R.id.text_time_voice)?.text =
                    formatTime(progress)
            }
        })
    }
}
