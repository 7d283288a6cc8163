/*
 * Bare holder; the adapter finds each row view by id on every bind.
 */
package app.braromex

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
