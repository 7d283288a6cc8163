/*
 * Pending permission request that starts recording on the fragment when granted. It holds the
 * fragment only weakly, so a fragment already gone is skipped; proceed and cancel do nothing.
 */
package app.voice.permission

import com.almefen.sound.show.ui.voicerecord.VoiceRecordFragment
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

/**
 * 录音开始任务
 */
class RecordStartRunnable(
    fragment : VoiceRecordFragment,
    val startNew: Boolean) : GrantableRequest {
    private val fragmentRef =  WeakReference<VoiceRecordFragment>(fragment)

    override fun grant() {
        val fragment = fragmentRef.get()?:return
        fragment.startRecording(startNew)
    }

    override fun proceed() {
    }

    override fun cancel() {
    }
}
