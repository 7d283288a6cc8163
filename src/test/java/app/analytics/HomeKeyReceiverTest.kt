/*
 * Checks what the open-activity broadcast starts: HomeActivity when nothing is remembered, and the
 * last shown activity after a home-key close of system dialogs.
 */
package app.analytics

import android.content.Intent
import android.os.Looper
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import com.almefen.sound.show.ui.SplashActivity
import com.almefen.sound.show.ui.main.HomeActivity
import com.almefen.sound.show.ui.main.activity.HelpDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeKeyReceiverTest {
    @Test
    fun openBroadcastAfterHomeRestartsTheRememberedActivityElseHome() {
        val app = RuntimeEnvironment.getApplication()
        AudioRepositoryImpl.getInstance().get(AppSettings::class.java).isSeePrivacy = true
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Robolectric.buildActivity(HelpDetailActivity::class.java).setup()
        // reopen drops the starts left over from setup, sends the broadcast, and idles the main
        // looper so the receiver runs. It then returns the class of the activity that was started.
        val reopen = {
            shadowOf(app).clearNextStartedActivities()
            app.sendBroadcast(Intent("com.almefen.change.open.activity"))
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity.component!!.className
        }

        // Clearing the tracker first leaves nothing remembered, so the fallback is what gets
        // started.
        ActivityTracker.lastActivity = null
        assertEquals(HomeActivity::class.java.name, reopen())

        // The homekey reason marks this close-dialogs broadcast as a home press; afterwards the
        // resumed HelpDetailActivity is what comes back.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HelpDetailActivity::class.java.name, reopen())
    }
}
