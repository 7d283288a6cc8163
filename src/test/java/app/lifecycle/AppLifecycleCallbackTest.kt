/*
 * Checks that the lifecycle callback tells FloatWindowService to hide the float window whenever an
 * activity starts. It tells the service to show the window once no activity is started, but only
 * while the setting is on.
 */
package app.lifecycle

import android.app.Activity
import android.content.Intent
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import com.almefen.sound.show.service.FloatWindowService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLifecycleCallbackTest {
    /**
     * nextStartedService removes the intent it returns, so successive calls read successive
     * starts, and null means none was sent.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun shown(intent: Intent): Boolean {
        assertEquals(FloatWindowService::class.java.name, intent.component!!.className)
        assertEquals("float_window_control", intent.getStringExtra("float_window_service_task"))
        // The show flag reads false when the extra is absent.
        return intent.getBooleanExtra("float_window_show_key", false)
    }

    @Test
    fun floatWindowHidesWhileTheAppIsSeenAndShowsWhenItLeaves() {
        val settings = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)
        settings.isShowFloatWindow = true
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(false, shown(app.nextStartedService))
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(false, shown(app.nextStartedService))
        first.pause().stop()
        // The second activity is still started, so stopping the first sends nothing.
        assertNull(app.nextStartedService)
        second.pause().stop()
        // Once the last started activity stops, the window is asked to show.
        assertEquals(true, shown(app.nextStartedService))

        // Switched off in the settings: the window is left alone.
        settings.isShowFloatWindow = false
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        assertNull(app.nextStartedService)
    }
}
