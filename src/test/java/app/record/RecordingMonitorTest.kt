/*
 * Checks that RecordingMonitor plays its armed file once when another app starts a microphone
 * recording. It plays nothing when the path is empty, when the recording uses another audio
 * source, or after monitoring stops.
 */
package app.record

import android.app.Activity
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class RecordingMonitorTest {

    @Test
    fun theArmedFilePlaysOnceWhenAnotherAppStartsRecordingFromTheMic() {
        val played = mutableListOf<DataSource>()
        // Every data source handed to a media player is recorded, so played lists what the monitor
        // played.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val audio = shadowOf(activity.getSystemService(AudioManager::class.java))
        // Reports one active recording by another app's package with the given source, then idles
        // the main looper so the monitor's callback runs.
        fun record(source: Int) {
            audio.setActiveRecordingConfigurations(listOf(audio.createActiveRecordingConfiguration(1, source, "com.tencent.mm")), true)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val monitor = RecordingMonitor.instance
        monitor.startMonitoring(activity)
        monitor.updateSavePath("")

        record(MediaRecorder.AudioSource.MIC)
        assertEquals(emptyList<DataSource>(), played)

        monitor.updateSavePath("/sdcard/voice.mp3")
        record(MediaRecorder.AudioSource.VOICE_RECOGNITION)
        assertEquals(emptyList<DataSource>(), played)
        record(MediaRecorder.AudioSource.MIC)
        assertEquals(listOf(DataSource.toDataSource("/sdcard/voice.mp3")), played)
        // Playing uses up the armed path: a second microphone recording adds nothing.
        record(MediaRecorder.AudioSource.MIC)
        assertEquals(1, played.size)

        monitor.stopMonitoring()
        // Arming the path again after stopMonitoring has no effect on later recordings.
        monitor.updateSavePath("/sdcard/voice.mp3")
        record(MediaRecorder.AudioSource.MIC)
        assertEquals(1, played.size)
    }
}
