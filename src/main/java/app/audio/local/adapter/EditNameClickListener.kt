/*
 * Opens a dialog with a text field prefilled with the item's name. Cancel does nothing, and OK
 * hands the field to RenameDialogListener, which reads the text only when pressed.
 */
package app.audio.local.adapter

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.almefen.sound.show.repo.model.AudioAttribute

class EditNameClickListener(
    val adapter: VoiceListAdapter,
    val attribute: AudioAttribute,
    position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context
        val editText = EditText(context)
        editText.setText(attribute.mName)
        val builder = AlertDialog.Builder(context)
        builder.setTitle("编辑名称")
            .setView(editText)
            .setNegativeButton(android.R.string.cancel, NoOpDialogListener)
            .setPositiveButton(
                android.R.string.ok, RenameDialogListener(
                    adapter,
                    editText,
                    attribute
                )
            )
            .show()
    }
}
