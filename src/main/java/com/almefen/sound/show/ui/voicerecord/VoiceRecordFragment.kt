/*
 * Runs the voice-record screen: a start creates a RecordingSession whose recorder captures audio
 * on an IO thread, writes it through AudioWriteObserver and emits a one-second elapsed-time tick
 * that the main thread shows as text. The fragment holds at most one session, which
 * ButtonClickListener reaches through sessionOrNull and binding to pause and resume. stopAndReset
 * tears the session down, clears the UI and, when asked, hands the recorded file and its length to
 * VoiceChangeActivity. Recording stops on its own at 30 seconds and whenever the fragment pauses.
 */
package com.almefen.sound.show.ui.voicerecord

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.base.BaseFragment
import com.almefen.sound.show.databinding.FragmentVoiceRecordBinding
import com.almefen.sound.show.ui.voicechange.VoiceChangeActivity
import app.repo.AudioRepositoryImpl
import app.prefs.settings.AppSettings
import app.audio.AudioRecorder
import app.audio.AudioWriteObserver
import app.audio.RecordState
import app.audio.RecordingSession
import app.analytics.FileUtil
import app.analytics.LogUtils
import app.analytics.AppStorageUtil
import app.voice.permission.onRequestPermissionsResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * startRecordingWithPermissionCheck and the two-argument onRequestPermissionsResult for the
 * annotated method below are written by hand in PermissionConfig.kt, in PermissionsDispatcher's form.
 */
@RuntimePermissions
class VoiceRecordFragment : BaseFragment() {
    private lateinit var viewBind: FragmentVoiceRecordBinding
    /**
     * Set only at the end of startRecording and cleared by stopAndReset; ButtonClickListener
     * treats null as NO_INIT.
     */
    private var session: RecordingSession? = null
    /**
     * Holds the same tick subscription that is added to the recorder's disposables, and
     * stopAndReset disposes it after clearing the session.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Holds the last tick's milliseconds and is not cleared by stopAndReset, so it still holds the
     * take's length when that method launches VoiceChangeActivity.
     */
    private var elapsedTime: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBind = FragmentVoiceRecordBinding.inflate(inflater, container, false)
        return viewBind.root
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen ends any take without opening the voice changer.
        stopAndReset(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the dispatcher in PermissionConfig.kt, so startRecording runs only once both
        // permissions are granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBind.imageRecordAction.setOnClickListener(
            ButtonClickListener(
                0,
                this
            )
        )
        viewBind.imageAudioList.setOnClickListener(
            ButtonClickListener(
                1,
                this
            )
        )
        viewBind.btRecordSave.setOnClickListener(
            ButtonClickListener(
                2,
                this
            )
        )
        viewBind.btRecordRe.setOnClickListener(
            ButtonClickListener(
                3,
                this
            )
        )
    }

    internal fun sessionOrNull() = session

    internal fun binding() = viewBind

    @NeedsPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun startRecording(startNew: Boolean) {
        val volumeLevel =
            AudioRepositoryImpl.getInstance().get(AppSettings::class.java).volume

        // Maps the saved volume setting to a fraction of the music stream's maximum: 0 gives 0.1,
        // 1 gives 0.5, 2 gives 1, and 3 or any other value gives 0.75.
        val level = when (volumeLevel) {
            0 -> {
                .1f
            }
            1 -> {
                .5f
            }
            2 -> {
                1f
            }
            3 -> {
                .75f
            }
            else -> {
                .75f
            }
        }

        val audioManager =
            App.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The conversion truncates, so a maximum of 15 at level 0.5 gives 7.
        val convertVolume = (level * maxMediaVolume).toInt()
        val curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The volume is only ever raised, never lowered, and flag 0 asks for no system volume UI.
        if (curVolume < convertVolume)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, convertVolume, 0)

        viewBind.viewLottieAnim.playAnimation()
        viewBind.imageRecordAction.setImageResource(R.drawable.ic_voice_record_pause)
        val session = RecordingSession()
        val audioRecorder = session.recorder
        // First start: set the sample rate, run the one-second ticker and pipe the audio data to the writer
        if (audioRecorder.state == 0) {
            audioRecorder.sampleRate = 44100
            audioRecorder.fileWriter.sampleRate = 44100
            // Kept in the recorder's disposables, so stopRecording() ends the ticker with the take.
            audioRecorder.disposable.add(Flowable.interval(1000L, TimeUnit.MILLISECONDS)
                .filter { audioRecorder.shouldContinue(it) }
                .map { audioRecorder.nextElapsed(it) }
                .subscribeOn(Schedulers.computation())
                .subscribe(audioRecorder.subject::onNext))
            // A non-zero state is what makes stopAndReset call stopRecording().
            audioRecorder.state = 1
            // Audio flows from recorder.flowable into the processor on an IO thread, then is
            // buffered so a slow writer does not cause a backpressure error, and
            // AudioWriteObserver consumes it on another IO thread.
            audioRecorder.flowable
                .subscribeOn(Schedulers.io())
                .subscribe(audioRecorder.processor)
            val bufferedAudio = audioRecorder.processor
                .onBackpressureBuffer()
                .observeOn(Schedulers.io())
            val writeObserver = AudioWriteObserver(audioRecorder)
            bufferedAudio.subscribe(writeObserver)
            // Added to the recorder's disposables so the writer ends along with the ticker.
            audioRecorder.disposable.add(writeObserver)
        }
        session.state = RecordState.RECORDING
        // Ticks are handled on the main thread because they update views and may call
        // stopAndReset.
        val disposable = audioRecorder.subject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { time: AudioRecorder.ElapsedTime ->
                elapsedTime = time.millis
                updateTimeText(time)
                // Recording ends on its own after 30 seconds
                if (elapsedTime >= 30000L) {
                    // Passing true means a take that reaches the limit goes straight to
                    // VoiceChangeActivity if its file exists.
                    stopAndReset(true)
                }
            }
        audioRecorder.disposable.add(disposable)
        timerDisposable = disposable
        // From here sessionOrNull returns this session in state RECORDING, so the next tap on the
        // record button pauses it.
        this.session = session
        // startNew is false when the start comes through the permission check; the redo path
        // passes true and logs its own event.
        if (startNew.not()) {
            LogUtils.debug("AnalyticsConfig", "eventId=change_transcribe_click")
            val app = App.instance
            TCAgent.onEvent(app, "change_transcribe_click")
            MobclickAgent.onEvent(app, "change_transcribe_click")
        }
    }

    internal fun updateTimeText(elapsedTime: AudioRecorder.ElapsedTime) {
        // Fills record_time_format with hours, minutes and seconds; the array is spread because
        // Java's String.format takes varargs.
        viewBind.textRecordTime.text = java.lang.String.format(
            Locale.getDefault(),
            getString(R.string.record_time_format),
            *arrayOf<Any>(elapsedTime.hours, elapsedTime.minutes, elapsedTime.seconds)
        )
    }

    internal fun stopAndReset(writeFile: Boolean) {
        // The animation is cancelled and rewound to its first frame, not just paused.
        viewBind.viewLottieAnim.run {
            cancelAnimation()
            progress = 0f
        }
        viewBind.imageRecordAction.setImageResource(R.drawable.ic_voice_record_start)
        session?.run {
            // Status 0 means capture never started, or a failing microphone already ended it, so
            // there is nothing to stop; the ticker is still disposed, as stopRecording() does.
            if (recorder.state != 0) {
                recorder.stopRecording()
                state = RecordState.STOPPED
            } else {
                recorder.disposable.dispose()
            }
            subscription?.dispose()
            subscription = null
        }
        // With no session, the next record tap counts as NO_INIT and starts fresh.
        session = null
        timerDisposable?.dispose()
        timerDisposable = null
        // Shows zero time in the same format that updateTimeText uses.
        viewBind.textRecordTime.text =
            java.lang.String.format(
                Locale.getDefault(),
                getString(R.string.record_time_format),
                *arrayOf<Any>(0L, 0L, 0L)
            )
        viewBind.btRecordSave.visibility = View.GONE
        viewBind.btRecordRe.visibility = View.GONE

        // The voice changer opens only when writeFile is true and the recording file exists, and
        // it receives the file path and the last tick's elapsedTime; onPause and the redo button
        // pass false.
        if (writeFile && FileUtil.isFileExists(AppStorageUtil.recordingFilePath())) {
            LogUtils.debug("AnalyticsConfig", "eventId=change_finish_click")
            val app = App.instance
            TCAgent.onEvent(app, "change_finish_click")
            MobclickAgent.onEvent(app, "change_finish_click")
            VoiceChangeActivity.launch(
                requireContext(),
                AppStorageUtil.recordingFilePath(),
                elapsedTime
            )
        }
    }


}
