/*
 * Bare view holder that only keeps the row view LocalAudioAdapter inflates.
 */
package app.localaudio

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
