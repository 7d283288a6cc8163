/*
 * Turns save-state updates into the activity's single dialog. Any open dialog is dismissed first,
 * state 1 shows a progress dialog, states 2 and 3 show the result dialog with a SaveAction for
 * sharing, and any other state leaves no dialog.
 */
package app.voice

import android.app.ProgressDialog
import androidx.lifecycle.Observer
import com.almefen.sound.show.ui.voicechange.VoiceChangeActivity
import app.voice.widget.SaveResultDialog

class SaveStateObserver(val activity: VoiceChangeActivity) :
    Observer<Pair<Int, String>> {
    override fun onChanged(value: Pair<Int, String>) {
        activity.dialog?.dismiss()
        activity.dialog = null
        activity.dialog =
            when (value.first) {
                1 -> {
                    ProgressDialog.show(
                        activity,
                        "保存变声录音",
                        "保存中。。。",
                    )
                }
                3,
                2 -> {
                    // The whole pair is passed so the share action can read the saved path from
                    // its second half.
                    val action = SaveAction(this, value)
                    SaveResultDialog(activity, value.first, action).apply {
                        show()
                    }
                }
                else -> {
                    null
                }
            }
    }
}
