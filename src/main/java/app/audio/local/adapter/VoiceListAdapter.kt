/*
 * Binds voice rows from AudioAttribute items, showing the name, the formatted time, and a playing
 * or start icon depending on whether the row is selectedPosition. Each bind attaches fresh
 * listeners for renaming, deleting, sharing and playing, all carrying the row's current position.
 * So any change to items needs a redraw before those positions are right again.
 */
package app.audio.local.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.model.AudioAttribute

class VoiceListAdapter(val shareCallback: (AudioAttribute) -> Unit) :
    BaseListAdapter<AudioAttribute, VoiceViewHolder>() {
    /**
     * Index of the playing row, or -1 when none. The play and delete listeners keep it current.
     */
    var selectedPosition = -1

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val currentItem = items[position]
        val itemView = holder.itemView
        // Name and time come from the item on every bind, so a rename shows up after the redraw.
        itemView.findViewById<TextView>(R.id.text_name_voice).text = currentItem.mName
        itemView.findViewById<TextView>(R.id.text_time_voice).text =
            formatTime(currentItem.time)

        // 切换按钮颜色
        if (selectedPosition == position) {
            itemView.findViewById<ImageView>(R.id.image_play_voice)
                .setImageResource(R.drawable.ic_play_state_bg)
        } else {
            itemView.findViewById<ImageView>(R.id.image_play_voice)
                .setImageResource(R.drawable.ic_start_state)
        }
        itemView.findViewById<ImageView>(R.id.bt_edit_voice_name)
            .setOnClickListener(EditNameClickListener(this, currentItem, position))
        itemView.findViewById<ImageView>(R.id.bt_delete_voice)
            .setOnClickListener(DeleteVoiceClickListener(this, currentItem, position))
        itemView.findViewById<ImageView>(R.id.bt_share_voice_name)
            .setOnClickListener(ShareVoiceClickListener(this, currentItem, position))

        // The whole container starts or stops playback; the item view is passed so the listener
        // can reach its RecyclerView.
        itemView.findViewById<LinearLayout>(R.id.ll_container_change_list)
            .setOnClickListener(PlayVoiceClickListener(itemView, this, currentItem, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_change_list, parent, false)
        return VoiceViewHolder(inflate)
    }
}
