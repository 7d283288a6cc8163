/*
 * Draws each entry of items as a text row in a bare VoiceTwoViewHolder. A tap leaves
 * selectedPosition untouched, so the owner must set it and rebind for the highlight to move.
 */
package app.phonetic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.db.table.phonetic.PhoneticOneBean

/**
 * The first-level tab strip. Only the tab at selectedPosition is shown selected; a tap hands its
 * position to pageSwitcher.
 */
class VoiceOneAdapter(private val pageSwitcher: (Int) -> Unit) : RecyclerView.Adapter<VoiceTwoViewHolder>() {

    /**
     * Null entries are allowed and show as empty text.
     */
    val items = mutableListOf<PhoneticOneBean?>()

    var selectedPosition = 0

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceTwoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_voice_one, parent, false)
        return VoiceTwoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VoiceTwoViewHolder, position: Int) {
        val name = holder.itemView.findViewById<TextView>(R.id.tv_voice_one_name)
        name.text = items[position]?.voiceOneName
        name.isSelected = position == selectedPosition
        // position is captured at bind time, so after items change without a rebind a tap reports
        // the old index.
        holder.itemView.setOnClickListener { pageSwitcher(position) }
    }
}
