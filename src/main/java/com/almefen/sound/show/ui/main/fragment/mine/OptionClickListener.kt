/*
 * Handles the two buttons of the SingleSelectDialog passed as host: kind 0 reports its
 * selectedIndex to its listener, kind 1 dismisses it, and any other kind throws.
 */
package com.almefen.sound.show.ui.main.fragment.mine

import android.view.View

class OptionClickListener(private val kind: Int, private val host: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> run {
                val dialog = host as SingleSelectDialog
                dialog.listener?.onItemSelected(dialog, dialog.selectedIndex)
            }
            1 -> (host as SingleSelectDialog).dismiss()
            else -> throw NullPointerException()
        }
    }
}
