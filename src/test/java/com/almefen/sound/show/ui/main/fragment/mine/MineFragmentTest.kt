/*
 * Tests the mine tab's settings rows inside HomeActivity, opened on page 3. Each picker row opens
 * a dialog fragment in the fragment's child manager under a fixed tag. pick taps a row and
 * confirms, then reopens the picker to read the preselected index, while the stored result is read
 * back from AppSettings. Rotation and a rebuild from saved state replace the activity and its
 * MineFragment, so home and fragment are reassigned through findMine after each. The float-window
 * switch test checks the overlay-permission path and the service start intents the switch sends.
 */
package com.almefen.sound.show.ui.main.fragment.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import app.splash.floatwindow.FloatWindowManager
import com.almefen.sound.show.R
import com.almefen.sound.show.service.FloatWindowService
import com.almefen.sound.show.ui.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/** The mine tab's settings rows, as HomeActivity shows them on tab 3. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches AppSettings again from the repository.
     */
    private val settings get() = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)
    /**
     * Reassigned whenever the activity is recreated or rebuilt, so helpers always act on the live
     * controller.
     */
    private lateinit var home: ActivityController<HomeActivity>
    private lateinit var fragment: MineFragment

    @Before
    fun openMineTab() {
        val intent = Intent(app, HomeActivity::class.java).putExtra("page_index_key", 3)
        home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        // Lets ViewPager2 attach the page fragments before the MineFragment is searched for.
        idle()
        // single throws if the tab holds no MineFragment or more than one.
        fragment = home.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
        // Dialog fragments are shown through posted transactions, so the looper is drained before
        // any tag lookup.
        idle()
    }

    /** Clicks a settings row, taps [index] in its picker and confirms; returns what the reopened picker preselects. */
    private fun pick(row: Int, tag: String, index: Int): Int {
        click(row)
        val dialog = fragment.childFragmentManager.findFragmentByTag(tag) as SingleSelectDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.dialog_rcv)
        // The tap only marks the row; the right button below confirms and stores it.
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        dialog.requireView().findViewById<View>(R.id.dialog_right_tv).performClick()
        idle()
        // Confirming must dismiss the picker.
        assertNull(fragment.childFragmentManager.findFragmentByTag(tag))
        click(row)
        val reopened = fragment.childFragmentManager.findFragmentByTag(tag) as SingleSelectDialog
        // The reopened picker is dismissed too, so the next pick finds a fresh dialog under the
        // tag.
        return reopened.selectedIndex.also { reopened.dismiss(); idle() }
    }

    @Test
    fun picksAreStoredAndShownAgain() {
        // Index 2 of the delay picker is stored as 5 seconds.
        assertEquals(2, pick(R.id.item_delay_time, "delay_time", 2))
        assertEquals(5, settings.delayTimeInSecond)

        // Index 2 of the icon-size picker is stored as size 2.
        assertEquals(2, pick(R.id.item_min_float_window_size, "float_window_icon_siz", 2))
        assertEquals(2, settings.floatWindowIconSize)

        assertEquals(1, pick(R.id.item_volume, "volume", 1))
        assertEquals(1, settings.volume)
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // (max * 0.5f).toInt() truncates, so an odd maximum such as 15 expects 7.
        assertEquals((max * 0.5f).toInt(), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // Picking a volume also plays the R.raw.sibao sample through the view model's SoundPool.
        assertTrue(shadowOf(fragment.viewModel.soundPool).wasResourcePlayed(R.raw.sibao))

        click(R.id.item_max_float_window_transparent)
        var dialog = fragment.childFragmentManager.findFragmentByTag("float_window_transparent") as FloatWindowTransparentDialog
        // Setting the progress directly updates the preview: 0.53 of 255 is 135.15, shown as alpha
        // 135.
        dialog.requireView().findViewById<SeekBar>(R.id.float_window_transparent_seek_bar).progress = 53
        val preview = dialog.requireView().findViewById<View>(R.id.float_window_transparent_view)
        assertEquals(135, Color.alpha((preview.background as ColorDrawable).color))
        dialog.requireView().findViewById<View>(R.id.dialog_right_tv).performClick()
        idle()
        // Confirming stores progress 53 as 0.53.
        assertEquals(0.53f, settings.floatWindowTransparent)
        click(R.id.item_max_float_window_transparent)
        dialog = fragment.childFragmentManager.findFragmentByTag("float_window_transparent") as FloatWindowTransparentDialog
        // The reopened dialog starts from the stored value.
        assertEquals(53, dialog.requireView().findViewById<SeekBar>(R.id.float_window_transparent_seek_bar).progress)
    }

    @Test
    fun pickersOpenAcrossARotationStillSaveTheChoice() {
        // 0.4 is shown as progress 40 after the rotation below.
        settings.floatWindowTransparent = 0.4f
        click(R.id.item_delay_time)
        // The picker open during the rotation is restored under the same tag in the new fragment.
        rotate()
        val picker = fragment.childFragmentManager.findFragmentByTag("delay_time") as SingleSelectDialog
        picker.requireView().findViewById<RecyclerView>(R.id.dialog_rcv).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        picker.requireView().findViewById<View>(R.id.dialog_right_tv).performClick()
        idle()
        assertEquals(5, settings.delayTimeInSecond)

        click(R.id.item_max_float_window_transparent)
        rotate()
        val dialog = fragment.childFragmentManager.findFragmentByTag("float_window_transparent") as FloatWindowTransparentDialog
        val seek = dialog.requireView().findViewById<SeekBar>(R.id.float_window_transparent_seek_bar)
        assertEquals(40, seek.progress)
        seek.progress = 70
        dialog.requireView().findViewById<View>(R.id.dialog_right_tv).performClick()
        // Checked without idling, because the confirm click stores the value at once.
        assertEquals(0.7f, settings.floatWindowTransparent)

        // Rebuilt from saved state alone, as after the process was ended, the picker lists its rows
        click(R.id.item_delay_time)
        val state = Bundle()
        // The saved Bundle is the only thing passed on; the old activity is fully destroyed first.
        home.saveInstanceState(state).pause().stop().destroy()
        // The same intent is reused, so the rebuilt home also opens on page 3.
        home = Robolectric.buildActivity(HomeActivity::class.java, home.intent).setup(state)
        findMine()
        val rebuilt = fragment.childFragmentManager.findFragmentByTag("delay_time") as SingleSelectDialog
        // The restored picker still lists its four delay rows.
        assertEquals(4, rebuilt.requireView().findViewById<RecyclerView>(R.id.dialog_rcv).adapter!!.itemCount)
    }

    private fun rotate() {
        // recreate replaces both the activity and its fragments, so the old fragment reference is
        // stale.
        home.recreate()
        findMine()
    }

    private fun findMine() {
        idle()
        fragment = home.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    @Test
    fun floatSwitchStartsTheServiceOnceOverlaysAreAllowedAndStopsItWhenOff() {
        val switch = fragment.requireView().findViewById<View>(R.id.item_float_window_change_voice)
            .findViewById<SwitchCompat>(R.id.switch_switch)

        // Without the permission the switch stays off and the user is sent to the overlay settings
        ShadowSettings.setCanDrawOverlays(false)
        // With overlays not allowed, the click is refused.
        switch.performClick()
        idle()
        assertFalse(switch.isChecked)
        assertFalse(settings.isShowFloatWindow)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the dialog sends the user to the overlay permission screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)

        ShadowSettings.setCanDrawOverlays(true)
        switchTo(switch, true, "float_window_service_open")

        // Off stores false and the close task stops the service; the app leaving shows no window
        val close = switchTo(switch, false, "float_window_service_close")
        // Running the close intent makes the service stop itself.
        val service = Robolectric.buildService(FloatWindowService::class.java, close).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
        home.pause().stop()
        // With the setting off, leaving the app queues no service start and no window appears.
        assertNull(shadowOf(app).nextStartedService)
        assertNull(FloatWindowManager.floatWindow)
        // The home screen is brought back to the front before the switch is turned on again.
        home.restart()
        switchTo(switch, true, "float_window_service_open")
    }

    /** Toggles the switch and checks its state, the stored flag and the task of the last service start. */
    private fun switchTo(switch: SwitchCompat, on: Boolean, task: String): Intent {
        switch.performClick()
        idle()
        assertEquals(on, switch.isChecked)
        assertEquals(on, settings.isShowFloatWindow)
        // Drains the queue and keeps the newest start; last throws if the click started no
        // service.
        val started = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(FloatWindowService::class.java.name, started.component!!.className)
        // The task extra tells the service whether to open or close.
        assertEquals(task, started.getStringExtra("float_window_service_task"))
        return started
    }
}
