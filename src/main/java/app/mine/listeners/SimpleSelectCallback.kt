/*
 * Dismisses the dialog when one is passed, then forwards the picked row position unchanged to the
 * callback.
 */
package app.mine.listeners

import androidx.fragment.app.DialogFragment
import com.almefen.sound.show.ui.main.fragment.mine.SingleSelectDialog

class SimpleSelectCallback(private val callback: (Int) -> Unit) : SingleSelectDialog.SelectionListener  {
    override fun onItemSelected(fragment: DialogFragment?, position: Int) {
        fragment?.dismiss()
        callback(position)
    }

}
