/*
 * Shows the outcome of a save in a dialog built from a view binding. Result type 3 shows the
 * failure image and title, and any other type shows success. Close only dismisses, while share
 * dismisses and then runs the given listener.
 */
package app.voice.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import com.almefen.sound.show.databinding.LayoutVoiceSaveDialogBinding
import com.almefen.sound.show.R

class SaveResultDialog(
    context: Context,
    private val resultType: Int,
    private val shareListener: () -> Unit,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewBind = LayoutVoiceSaveDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBind.root)

        // A fully transparent window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))

        val resultImage: Int
        val title: String
        // SaveStateObserver passes 2 or 3 here; 2 falls to the success branch.
        if (resultType == 3) {
            resultImage = R.mipmap.savefail
            title = "保存失败"
        } else {
            resultImage = R.mipmap.savecom
            title = "保存成功"
        }
        viewBind.imageResult.setImageResource(resultImage)
        viewBind.textTitleVoiceSave.text = title
        // 关闭按钮
        viewBind.closeButton.setOnClickListener {
            dismiss()
        }
        // 分享按钮
        viewBind.shareButton.setOnClickListener {
            // The dialog is dismissed before the listener runs, so whatever the listener opens is
            // not shown under it.
            dismiss()
            shareListener()
        }
    }
}
