/*
 * Checks that ProgressTimerTask posts the played percentage of SoundPlayer's track into
 * progressData, and cancels the view model's timerTask once playback has ended.
 */
package app.braromex

import android.os.Looper
import app.analytics.SoundPlayer
import java.time.Duration
import java.util.TimerTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class ProgressTimerTaskTest {

    @Test
    fun postsThePercentPlayedAndStopsWhenPlaybackEnds() {
        // Every shadow player gets a 10 s duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        val viewModel = BraroMexViewModel()
        var cancelled = false
        // This timerTask only records whether cancel was called.
        viewModel.timerTask = object : TimerTask() {
            override fun run() {}
            override fun cancel(): Boolean {
                cancelled = true
                return true
            }
        }
        val task = ProgressTimerTask(viewModel)

        // Still preparing: 0, which is not an end.
        SoundPlayer.play("/sdcard/voice.mp3", null)
        task.run()
        // Three seconds of the 10 s track have now played, and 3000 / 10000 gives 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        task.run()
        // The percentage is posted, so the main looper must run before it can be read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(30, viewModel.progressData.value)
        assertFalse(cancelled)

        SoundPlayer.stop()
        task.run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, viewModel.progressData.value)
        assertTrue(cancelled)
    }
}
