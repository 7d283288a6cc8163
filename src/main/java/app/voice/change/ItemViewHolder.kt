/*
 * Plain holder for an effect row; the adapter looks up child views itself.
 */
package app.voice.change

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
