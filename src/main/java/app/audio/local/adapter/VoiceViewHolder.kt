/*
 * Plain holder for a voice row; its views are looked up on each bind.
 */
package app.audio.local.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
