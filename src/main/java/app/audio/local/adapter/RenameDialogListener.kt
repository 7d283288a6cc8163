/*
 * When OK is pressed, renames a voice item's file to the typed text, then updates the item's name
 * and path and redraws the list. Nothing changes when the trimmed text is empty, the file is
 * missing, or another file already has the new name.
 */
package app.audio.local.adapter

import android.content.DialogInterface
import android.text.TextUtils
import android.widget.EditText
import app.analytics.FileUtil
import com.almefen.sound.show.repo.model.AudioAttribute
import java.io.File

class RenameDialogListener(
    val adapter: VoiceListAdapter,
    val editText: EditText,
    val attribute: AudioAttribute
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val newName = editText.text.toString().trim()
        if (!TextUtils.isEmpty(newName)) {
            val oldFile = FileUtil.getFile(attribute.path)
            var canRename: Boolean
            oldFile?.apply {
                // Fails when the source file is gone or the new name is blank.
                if (exists() && !FileUtil.isBlank(newName)) {
                    // Keeping the same name counts as success, without touching the file.
                    if (newName != name) {
                        // The file stays in its folder and takes the name exactly as typed,
                        // extension included; for example, /a/x.wav renamed to y becomes /a/y.
                        val newFile = File(parent + File.separator + newName)
                        if (!newFile.exists()) {
                            canRename = oldFile.renameTo(newFile)
                        } else {
                            canRename = false
                        }
                    } else {
                        canRename = true
                    }
                } else {
                    canRename = false
                }
                // The item is updated only when the rename succeeded or the name was unchanged.
                if (canRename) {
                    attribute.mName = newName
                    attribute.path = parent + File.separator + newName
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
