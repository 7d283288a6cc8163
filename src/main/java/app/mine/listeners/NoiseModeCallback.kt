/*
 * Dismisses the dialog when one is passed and hands the picked row index, unmapped, to the
 * callback.
 */
package app.mine.listeners

import androidx.fragment.app.DialogFragment
import com.almefen.sound.show.ui.main.fragment.mine.SingleSelectDialog

class NoiseModeCallback(private val callback: (Int) -> Unit) : SingleSelectDialog.SelectionListener  {
    override fun onItemSelected(fragment: DialogFragment?, position: Int) {
        fragment?.dismiss()
        callback(position)
    }
}
