/*
 * Checks an audio item's stored time before opening the voice change screen. A time of zero or
 * less, or one above 30 * 1000, is rejected with a logged warning and an error dialog.
 */
package app.audio.local.adapter

import android.content.Context
import android.view.View
import app.analytics.LogUtils
import app.audio.edit.dialog.SaveErrorDialog
import com.almefen.sound.show.repo.model.AudioAttribute
import com.almefen.sound.show.ui.voicechange.VoiceChangeActivity

class EditAudioClickListener(
    val view: View,
    val adapter: LocalListAdapter,
    val attribute: AudioAttribute,
    position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val context: Context = view.context
        val filePath = attribute.path
        val fileTime = attribute.time
        if (fileTime <= 0L) {
            LogUtils.warning(adapter.tag, "edit audio time error:${fileTime}")
            SaveErrorDialog.show(context, "音频导入编辑错误")
            return
        }
        // 30000 passes and is launched, while 30001 stops here.
        if (fileTime > 30 * 1000) {
            LogUtils.warning(adapter.tag, "edit audio time max:${fileTime}")
            SaveErrorDialog.show(context, "音频时长超过最大30秒显示")
            return
        }
        // Only reached when the time lies in 1..30000.
        VoiceChangeActivity.launch(context, filePath, fileTime)
    }
}
