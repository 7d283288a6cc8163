/*
 * Holds the row list for RecyclerView adapters: setItems replaces the whole list and redraws every
 * row, and the item count follows the list.
 */
package app.audio.local.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, M : RecyclerView.ViewHolder> : RecyclerView.Adapter<M>() {
    val items = mutableListOf<T>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
