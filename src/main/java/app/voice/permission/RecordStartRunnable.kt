package app.voice.permission

import com.almefen.sound.show.ui.voicerecord.VoiceRecordFragment
import java.lang.ref.WeakReference

/**
 * 录音开始任务
 */
class RecordStartRunnable(
    fragment : VoiceRecordFragment,
    val recording: Boolean) : v.a.a {
    /**
     * Weak reference, so a queued callback never keeps the fragment alive.
     */
    private val fragmentRef =  WeakReference<VoiceRecordFragment>(fragment)

    override fun a() {
        // Does nothing once the fragment has been collected.
        val fragment = fragmentRef.get()?:return
        fragment.startRecording(recording)
    }
}
