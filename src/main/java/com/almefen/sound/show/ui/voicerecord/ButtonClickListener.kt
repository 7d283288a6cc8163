/*
 * Routes taps on the voice-record screen to one of four actions, chosen by the type given at
 * construction, and each action works on the target cast to VoiceRecordFragment. Type 0 starts,
 * pauses or resumes recording by reading and writing the session's state and its recorder's
 * stopped flag. Type 1 opens the audio list, 2 finishes the take and 3 discards it and records
 * again. Most branches also write the click to the debug log and send it to both analytics agents
 * under the same event id.
 */
package com.almefen.sound.show.ui.voicerecord

import android.content.Intent
import android.view.View
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.audiolist.AudioListActivity
import app.audio.RecordState
import app.analytics.LogUtils
import app.voice.permission.startRecordingWithPermissionCheck

/**
 * Each button gets its own instance with a fixed type, and target must be a VoiceRecordFragment
 * for every handled type or the cast throws ClassCastException.
 */
class ButtonClickListener(
    private val type: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val playerFragment = target as VoiceRecordFragment
                // A missing session counts as NO_INIT, so the first tap after stopAndReset has
                // cleared the session starts a new recording.
                val state = playerFragment.sessionOrNull()?.state ?: RecordState.NO_INIT

                if (state == RecordState.NO_INIT || state == RecordState.STOPPED) {
                    // Goes through the permission check rather than calling
                    // startRecording directly.
                    playerFragment.startRecordingWithPermissionCheck(false)
                } else if (state == RecordState.RECORDING) {
                    playerFragment.sessionOrNull()?.run {
                        // Pausing only raises the recorder's stopped flag and disposes nothing, so
                        // the same session can go on when the flag is cleared below.
                        recorder.stopped.set(true)
                        this.state = RecordState.PAUSE
                    }
                    playerFragment.binding().viewLottieAnim.pauseAnimation()
                    playerFragment.binding().imageRecordAction.setImageResource(R.drawable.ic_voice_record_start)
                    // Save and redo are shown only while paused, and resuming hides them again.
                    playerFragment.binding().btRecordSave.visibility = View.VISIBLE
                    playerFragment.binding().btRecordRe.visibility = View.VISIBLE
                    LogUtils.debug("AnalyticsConfig", "eventId=change_suspend_click")
                    val app = App.instance
                    TCAgent.onEvent(
                        app,
                        "change_suspend_click"
                    )
                    MobclickAgent.onEvent(
                        app,
                        "change_suspend_click"
                    )
                } else if (state == RecordState.PAUSE) {
                    playerFragment.sessionOrNull()?.run {
                        recorder.stopped.set(false)
                        this.state = RecordState.RECORDING
                    }
                    playerFragment.binding().viewLottieAnim.resumeAnimation()
                    playerFragment.binding().imageRecordAction.setImageResource(R.drawable.ic_voice_record_pause)
                    playerFragment.binding().btRecordSave.visibility = View.GONE
                    playerFragment.binding().btRecordRe.visibility = View.GONE
                    LogUtils.debug("AnalyticsConfig", "eventId=change_continue_click")
                    val app = App.instance
                    TCAgent.onEvent(
                        app,
                        "change_continue_click"
                    )
                    MobclickAgent.onEvent(
                        app,
                        "change_continue_click"
                    )
                }
            }

            1 -> {
                LogUtils.debug("AnalyticsConfig", "eventId=change_myvoice_click")
                val app = App.instance
                TCAgent.onEvent(app, "change_myvoice_click")
                MobclickAgent.onEvent(app, "change_myvoice_click")
                val playerFragment = target as VoiceRecordFragment
                playerFragment.startActivity(
                    Intent(playerFragment.requireContext(), AudioListActivity::class.java)
                )
            }

            2 -> {
                val playerFragment = target as VoiceRecordFragment
                // Passing true lets stopAndReset open the voice changer if the recording file
                // exists.
                playerFragment.stopAndReset(true)
            }

            3 -> {
                LogUtils.debug("AnalyticsConfig", "eventId=change_retranscrib_click")
                val app = App.instance
                TCAgent.onEvent(
                    app,
                    "change_retranscrib_click"
                )
                MobclickAgent.onEvent(app, "change_retranscrib_click")
                val playerFragment = target as VoiceRecordFragment
                // The reset passes false, so no voice changer opens, and it drops the old session
                // before a new one is made. startRecording is then called directly rather than
                // through the permission check, and true keeps it from logging
                // change_transcribe_click.
                playerFragment.stopAndReset(false)
                playerFragment.startRecording(true)
            }

            else -> throw NullPointerException()
        }
    }
}
