/*
 * Bare holder without view lookups; binders find their views themselves.
 */
package app.phonetic.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VoiceTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
