/*
 * Shows an error dialog after an edit fails. It reuses the voice-save layout, swaps in the error
 * icon and a fixed title, shows the caller's message, and hides the share button so that only
 * close remains.
 */
package app.audio.edit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.almefen.sound.show.databinding.LayoutVoiceSaveDialogBinding
import com.almefen.sound.show.R

class SaveErrorDialog(context: Context, private val content: String) : Dialog(context) {


    companion object {

        @JvmStatic
        fun show(context: Context, content: String): SaveErrorDialog {
            val dialog = SaveErrorDialog(context, content)
            dialog.show()
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LayoutVoiceSaveDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // A fully transparent window background means only the inflated layout's own shape is
        // visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))

        binding.imageResult.setImageResource(R.drawable.ic_voice_error)
        binding.textTitleVoiceSave.text = "编辑失败"
        binding.textContentVoiceSave.text = content
        binding.shareButton.visibility = View.GONE
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }
}
