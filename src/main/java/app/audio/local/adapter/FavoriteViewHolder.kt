/*
 * Plain holder for a favorite row; its views are looked up on each bind.
 */
package app.audio.local.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
