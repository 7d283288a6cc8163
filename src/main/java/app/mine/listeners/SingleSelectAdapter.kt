/*
 * Shows string items as radio-button rows for a single-choice dialog. selectedIndex decides which
 * row is drawn checked, and each row's wrapper carries its position in its tag. A click goes from
 * the view holder to a SingleSelectItemListener, which updates selectedIndex, redraws the list and
 * reports the row to listener. Callers fill items directly.
 */
package app.mine.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.fragment.mine.SingleSelectDialog

class SingleSelectAdapter(val listener: SingleSelectDialog.SelectionListener) : RecyclerView.Adapter<SingleSelectAdapter.SingleSelectViewHolder>() {
    /**
     * Starts at row 0. A value outside 0 until items.size leaves every row unchecked.
     */
    var selectedIndex: Int = 0
    val items: ArrayList<String?> = ArrayList<String?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleSelectViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_item_single, parent, false)
        // A new item listener is made for each holder, but all of them share this adapter, so any
        // row click changes the same selectedIndex.
        val itemListener = SingleSelectItemListener(this)
        return SingleSelectViewHolder(view, itemListener)
    }

    override fun onBindViewHolder(holder: SingleSelectViewHolder, position: Int) {
        val selected = if (selectedIndex == position) {
            true
        } else {
            false
        }
        holder.textView.setText(items.get(position))
        holder.radioButton.setChecked(selected)
        // Rewritten on every bind because holders are recycled across positions; the click handler
        // reads it back to learn the current row.
        holder.wrapper.tag = position
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class SingleSelectViewHolder(val view: View, val listener : OnItemSelectedListener) : RecyclerView.ViewHolder(view) {
        var radioButton: RadioButton
        var wrapper: View
        var textView : TextView

        init {
            radioButton = itemView.findViewById<RadioButton>(R.id.dialog_item_radio_button)
            wrapper = itemView.findViewById<View>(R.id.wrapper_dialog_single)
            // The tag is cast to Int, so a row must have been bound before its wrapper is clicked.
            wrapper.setOnClickListener { v -> listener.onItemSelected(v.tag as Int) }
            textView = itemView.findViewById(R.id.dialog_item_text_view)
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(pos : Int)
    }
}
