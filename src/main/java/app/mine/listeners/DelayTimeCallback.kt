/*
 * Turns the row picked in the delay dialog into seconds (0→1, 1→3, 2→5, any other row→0), then
 * passes the seconds to the callback.
 */
package app.mine.listeners

import androidx.fragment.app.DialogFragment
import com.almefen.sound.show.ui.main.fragment.mine.SingleSelectDialog

class DelayTimeCallback(private val callback: (Int) -> Unit) : SingleSelectDialog.SelectionListener  {
    override fun onItemSelected(fragment: DialogFragment?, position: Int) {
        val sec = when (position) {
            0 -> 1
            1 -> 3
            2 -> 5
            else -> 0
        }
        // A caller that passes null, as SingleSelectItemListener does, leaves the dialog open
        // here.
        fragment?.dismiss()
        callback(sec)
    }

}
