/*
 * Plays a pending saved recording through SoundPlayer once another client is found using the
 * microphone, then clears the pending path. startMonitoring picks the mechanism by API level. From
 * API 24 a RecordingCallback watches active recording configurations for a MIC source. Before
 * that, an audio focus listener probes the microphone after a transient focus loss. updateSavePath
 * sets the pending path in both places, stopMonitoring undoes whichever mechanism startMonitoring
 * set up, and the single shared object is reached through the companion's instance field.
 */
package app.record

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioRecordingConfiguration
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.analytics.SoundPlayer

class RecordingMonitor {

    /**
     * Pending path read by the pre-API 24 focus listener; empty means nothing to play, and it is
     * cleared after playback.
     */
    var savePath = ""

    /**
     * Set by startMonitoring and null until then, so stopMonitoring called first changes nothing.
     */
    var audioManager: AudioManager? = null

    @RequiresApi(Build.VERSION_CODES.N)
    class RecordingCallback(var path: String = "") : AudioManager.AudioRecordingCallback() {
        override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>) {
            super.onRecordingConfigChanged(configs)
            // An empty path means nothing is pending; clearing it after playback makes later
            // callbacks skip until updateSavePath sets a new one.
            if (path.isNotEmpty()) {
                val size = configs.size
                if (size > 0) {
                    for (index in 0 until size) {
                        val config = configs[index]
                        // Any active configuration whose client records from MIC triggers
                        // playback.
                        if (config.clientAudioSource == MediaRecorder.AudioSource.MIC) {
                            SoundPlayer.play(path, null)
                            path = ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on the first startMonitoring from API 24 and reused afterwards, so a path already
     * set survives a stop and restart. A new callback starts with an empty path, so on API 24+
     * updateSavePath must follow startMonitoring for the path to reach it.
     */
    var recordingCallback: RecordingCallback? = null

    /** The focus listener of the branch before API 24, kept so stopMonitoring can abandon it. */
    var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    fun startMonitoring(context: Activity) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioManager = audioManager ?: return
        // The runtime permission request runs only on API 23 exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED)
                ActivityCompat.requestPermissions(context, arrayOf(android.Manifest.permission.RECORD_AUDIO), 85)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            audioManager.requestAudioFocus(
                AudioManager.OnAudioFocusChangeListener { focusChange ->
                    if (savePath.isNotEmpty() && focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // Probes the microphone 100 ms after the transient loss, on the looper of
                        // the thread that built this Handler.
                        Handler().postDelayed({
                            val permission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO)
                            if (permission == PackageManager.PERMISSION_GRANTED) {
                                RecordBuffer.size = 0
                                var micAvailable = false
                                // Minimum buffer for 44100 Hz stereo 16-bit PCM, stored in
                                // RecordBuffer.size and used for the probe recorder.
                                RecordBuffer.size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
                                val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, RecordBuffer.size)
                                try {
                                    recorder.startRecording()
                                } catch (e: IllegalStateException) {
                                    e.printStackTrace()
                                }
                                // If the probe reaches RECORDSTATE_RECORDING the microphone is
                                // free, so the probe is stopped and nothing plays; otherwise the
                                // microphone is treated as taken and the pending path is played
                                // and cleared.
                                if (recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                                    recorder.run {
                                        stop()
                                        release()
                                    }
                                    micAvailable = true
                                } else {
                                    recorder.release()
                                }
                                if (!micAvailable) {
                                    SoundPlayer.play(savePath, null)
                                    savePath = ""
                                }
                            }
                        }, 100)
                    }
                }.also { focusListener = it },
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
            )
        } else {
            if (recordingCallback == null) recordingCallback = RecordingCallback()
            audioManager.registerAudioRecordingCallback(recordingCallback!!, null)
        }
    }

    fun updateSavePath(path: String) {
        this.savePath = path
        // Also pushes the path into the callback when one exists, so both API branches see it.
        recordingCallback?.path = path
    }

    /**
     * Unregisters the API 24+ callback, or gives up the audio focus taken before API 24.
     */
    fun stopMonitoring() {
        // The callback object is kept after unregistering, so the next startMonitoring reuses it
        // with its current path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val callback = recordingCallback ?: return
            audioManager?.unregisterAudioRecordingCallback(callback)
        } else {
            // Abandons focus with the same listener object given to requestAudioFocus, then drops
            // it so a second call does nothing.
            focusListener?.let { audioManager?.abandonAudioFocus(it) }
            focusListener = null
        }
    }

    companion object {
        @JvmField
        val instance = RecordingMonitor()
    }

}
