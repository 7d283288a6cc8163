/*
 * Starts or stops preview playback of one local audio row. A click on the row that is already
 * playing stops it. Otherwise any other playing row is stopped before this one starts. The
 * adapter's playingPosition is the shared state: it is set only once the player reports
 * preparation and is cleared on stop, completion or error. Each reset is paired with
 * notifyItemChanged so that onBindViewHolder redraws that row's icon. During playback the
 * callbacks write the icon and elapsed time straight into the row's views instead of rebinding.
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

class ItemClickListener(
    val itemView: View,
    val adapter: LocalListAdapter,
    val attribute: AudioAttribute,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A second click on the playing row only stops it and redraws it with the play icon;
        // playback does not restart.
        if (adapter.playingPosition == position) {
            SoundPlayer.stop()
            // The old index is saved first because notifyItemChanged still needs it after
            // playingPosition becomes -1.
            val disPlayPosition = adapter.playingPosition
            adapter.playingPosition = -1
            adapter.notifyItemChanged(disPlayPosition)
            return
        } else if (adapter.playingPosition >= 0) {
            SoundPlayer.stop()
            val disPlayPosition = adapter.playingPosition
            adapter.playingPosition = -1
            adapter.notifyItemChanged(disPlayPosition)
        }
        // Playback updates go to the view that shows this row when they arrive, if any: the
        // clicked one may have been recycled for another row by then.
        val list = itemView.parent as RecyclerView
        // The lookup uses the item's current index rather than the bound position, so it follows
        // moved rows; a row that is off screen yields no holder and the update is skipped.
        fun rowView() = list.findViewHolderForAdapterPosition(adapter.items.indexOf(attribute))?.itemView
        SoundPlayer.play(attribute.path, object : PlaybackCallback {
            override fun onPrepared(duration: Long) {
                rowView()?.findViewById<ImageView>(R.id.bt_play_local_item)
                    ?.setImageResource(R.drawable.ic_pause)
                // Until this callback fires, no row is marked as playing, so a rebind in that gap
                // still shows the play icon.
                adapter.playingPosition = position
            }

            override fun onProgress(progress: Long) {
                val textTime = rowView()?.findViewById<TextView>(R.id.text_time_local_item)
                textTime?.text = formatTime(progress)
            }

            override fun onCompletion() {
                rowView()?.findViewById<ImageView>(R.id.bt_play_local_item)
                    ?.setImageResource(R.drawable.ic_play)
                adapter.playingPosition = -1
                val textTime = rowView()?.findViewById<TextView>(R.id.text_time_local_item)
                // Puts the full duration back in place of the last progress time.
                textTime?.text = formatTime(attribute.time)
            }

            // Error handling resets the row exactly as completion does.
            override fun onError() {
                rowView()?.findViewById<ImageView>(R.id.bt_play_local_item)
                    ?.setImageResource(R.drawable.ic_play)
                adapter.playingPosition = -1
                val textTime = rowView()?.findViewById<TextView>(R.id.text_time_local_item)
                textTime?.text = formatTime(attribute.time)
            }
        })
    }
}
