/*
 * Binds local audio recordings to RecyclerView rows. Each row shows a name, a formatted duration
 * and a play/pause icon driven by playingPosition. It also has four click targets: edit, delete,
 * share and whole-row playback. New listeners are built on every bind, carrying the item and its
 * position at that moment, and they call back into this adapter for playingPosition, items and
 * shareCallback.
 */
package app.audio.local.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.model.AudioAttribute

/**
 * shareCallback receives the item of the row whose share button was tapped.
 */
class LocalListAdapter(val shareCallback: (AudioAttribute) -> Unit) : BaseListAdapter<AudioAttribute, RecyclerView.ViewHolder>() {
    val tag = "LocalListAdapter"

    /**
     * This is the adapter index of the row being played, or -1 when nothing plays.
     * ItemClickListener sets and clears it so that rebinding shows the right icon.
     */
    var playingPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_local_item, parent, false)
        return LocalListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates LocalListViewHolder.
        val audioItemHolder = holder as LocalListViewHolder
        val attribute = items[position]
        audioItemHolder.itemView.apply {
            findViewById<TextView>(R.id.text_name_local_item).text = attribute.mName
            findViewById<TextView>(R.id.text_time_local_item).text = formatTime(attribute.time)

            // Both branches set the icon because a recycled view may still show the other state.
            if (playingPosition == position) {
                audioItemHolder.itemView.findViewById<ImageView>(R.id.bt_play_local_item)
                    .setImageResource(R.drawable.ic_pause)
            } else {
                audioItemHolder.itemView.findViewById<ImageView>(R.id.bt_play_local_item)
                    .setImageResource(R.drawable.ic_play)
            }

            // The captured position is fixed at bind time and only refreshes when the row is bound
            // again.
            findViewById<ImageView>(R.id.bt_change_local_item).setOnClickListener(
                EditAudioClickListener(
                    audioItemHolder.itemView, this@LocalListAdapter, attribute, position
                )
            )
            findViewById<ImageView>(R.id.bt_delete_local_item).setOnClickListener(
                DeleteLocalClickListener(this@LocalListAdapter, attribute, position)
            )
            findViewById<ImageView>(R.id.bt_share_local_item).setOnClickListener(
                ShareClickListener(this@LocalListAdapter, attribute, position)
            )
            findViewById<LinearLayout>(R.id.ll_container_local_list).setOnClickListener(
                ItemClickListener(
                    audioItemHolder.itemView, this@LocalListAdapter, attribute, position
                )
            )
        }

    }
}
