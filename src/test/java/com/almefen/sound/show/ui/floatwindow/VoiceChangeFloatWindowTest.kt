/*
 * Drives the floating voice window end to end under Robolectric. Settings are written first, and
 * then the home activity is sent to the background. Every start intent it queued is run through
 * FloatWindowService, which creates the window held by FloatWindowManager. The test then taps the
 * icon, waits for the saved-voice list, plays a voice, and hides and closes the panel. Finally it
 * brings the home screen back so the service removes the window. Window state lives in
 * FloatWindowManager across calls, so it is cleared after each test.
 */
package com.almefen.sound.show.ui.floatwindow

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppStorageUtil
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import app.splash.floatwindow.FloatWindowManager
import app.util.AppUtils
import com.almefen.sound.show.R
import com.almefen.sound.show.service.FloatWindowService
import com.almefen.sound.show.waitFor
import com.almefen.sound.show.ui.main.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The floating window: shown in the background, its panel plays a voice after the countdown. */
@RunWith(RobolectricTestRunner::class)
class VoiceChangeFloatWindowTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * FloatWindowManager keeps the window between tests, so dismissing it here lets the next test
     * start with none.
     */
    @After
    fun closeWindow() = FloatWindowManager.dismissFloatWindow()

    /** Runs FloatWindowService on each start intent the app has sent since the last call. */
    private fun runService() = generateSequence { shadowOf(app).nextStartedService }.forEach {
        // generateSequence stops at the first null, so every queued start intent is consumed; each
        // one gets a fresh service instance run through onCreate and onStartCommand.
        Robolectric.buildService(FloatWindowService::class.java, it).create().startCommand(0, 1)
    }

    @Test
    fun backgroundShowsTheWindowAndItsPanelPlaysAVoiceAfterTheCountdown() {
        // These values drive later checks: icon size 2 gives a 40 dp icon; 0.45 of 255 is 114.75
        // and the background alpha check expects 114; and a one-second delay makes playback start
        // at least 1000 ms after the tap.
        AudioRepositoryImpl.getInstance().get(AppSettings::class.java).apply {
            isShowFloatWindow = true
            floatWindowIconSize = 2
            floatWindowTransparent = 0.45f
            delayTimeInSecond = 1
        }
        // Exactly one file is put in the voice directory, which is why the panel list waits for
        // one item.
        val voice = File(AppStorageUtil.voiceChangeDir(), "voice.wav")
        app.resources.openRawResource(R.raw.sibao).use { input -> voice.outputStream().use { input.copyTo(it) } }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Pausing and stopping the home screen is what queues the service start that opens the
        // window.
        home.pause().stop()
        runService()
        val window = FloatWindowManager.floatWindow!!
        // A lambda, so each call reads the window manager's current views and the last assert sees
        // the removal.
        val views = { Shadow.extract<ShadowWindowManagerImpl>(window.windowManager).views }
        assertTrue(views().contains(window))
        val icon = window.findViewById<ImageView>(R.id.float_window_min)
        assertEquals(AppUtils.dpToPx(40f), icon.layoutParams.width)
        assertEquals(R.drawable.icon_float_trans_20, shadowOf(icon.drawable).createdFromResId)
        assertEquals(114, Color.alpha(window.findViewById<View>(R.id.layoutBg).backgroundTintList!!.defaultColor))

        // A tap on the icon opens the panel, whose first tab lists the saved voices
        window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // Down and up at the same point and time, with no move in between, count as a tap rather
        // than a drag.
        window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.float_window_max).visibility)
        val list = window.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("saved voices listed") { list.adapter!!.itemCount == 1 }
        // Measuring and laying out the window lets the RecyclerView create its item views, so the
        // holder at position 0 exists for the click.
        window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        window.layout(0, 0, window.measuredWidth, window.measuredHeight)

        val count = window.findViewById<TextView>(R.id.tvCount)
        val shown = ArrayList<String>()
        count.doAfterTextChanged { shown.add(it.toString()) }
        var played: DataSource? = null
        // Robolectric asks this provider when a MediaPlayer gets its data source, so capturing the
        // argument records what was played; 200 ms is the reported length.
        ShadowMediaPlayer.setMediaInfoProvider { played = it; ShadowMediaPlayer.MediaInfo(200, 0) }
        val tapped = System.currentTimeMillis()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("voice played") { played != null && count.visibility == View.INVISIBLE }
        assertTrue(System.currentTimeMillis() - tapped >= 1000)
        assertEquals(DataSource.toDataSource(voice.absolutePath), played)
        // After the tap the countdown text changes exactly once, to "0".
        assertEquals(listOf("0"), shown)

        window.findViewById<View>(R.id.imgHide).performClick()
        assertEquals(View.VISIBLE, icon.visibility)

        // Close asks the app to come back; once it is in front the window goes
        window.findViewById<View>(R.id.imgClose).performClick()
        // The close tap is checked through the last broadcast sent, which must carry this action.
        assertEquals("com.almefen.change.open.activity", shadowOf(app).broadcastIntents.last().action)
        home.restart()
        // Restarting the home screen queues another service start, and running it removes the
        // window.
        runService()
        assertNull(FloatWindowManager.floatWindow)
        assertFalse(views().contains(window))
    }
}
