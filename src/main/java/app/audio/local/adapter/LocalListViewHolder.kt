/*
 * A plain holder for local list rows; the adapter looks up child views itself.
 */
package app.audio.local.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LocalListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
