/*
 * Dialog button listener that does nothing, used for cancel buttons.
 */
package app.audio.local.adapter

import android.content.DialogInterface

object NoOpDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = Unit
}
