package com.almefen.sound.show.ui.main.fragment.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/** The mine tab's settings rows, as HomeActivity shows them on tab 3. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)
    private lateinit var fragment: MineFragment

    @Before
    fun openMineTab() {
        val intent = Intent(app, HomeActivity::class.java).putExtra("page_index_key", 3)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle()
        fragment = home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
        idle()
    }

    /** Clicks a settings row, taps [index] in its picker and confirms; returns what the reopened picker preselects. */
    private fun pick(row: Int, tag: String, index: Int): Int {
        click(row)
        val dialog = fragment.childFragmentManager.findFragmentByTag(tag) as SingleSelectDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.dialog_rcv)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        dialog.requireView().findViewById<View>(R.id.dialog_right_tv).performClick()
        idle()
        assertNull(fragment.childFragmentManager.findFragmentByTag(tag))
        click(row)
        val reopened = fragment.childFragmentManager.findFragmentByTag(tag) as SingleSelectDialog
        return reopened.selectedIndex.also { reopened.dismiss(); idle() }
    }

    @Test
    fun picksAreStoredAndShownAgain() {
        assertEquals(2, pick(R.id.item_delay_time, "delay_time", 2))
        assertEquals(5, settings.delayTimeInSecond)

        assertEquals(2, pick(R.id.item_min_float_window_size, "float_window_icon_siz", 2))
        assertEquals(2, settings.floatWindowIconSize)

        assertEquals(1, pick(R.id.item_volume, "volume", 1))
        assertEquals(1, settings.volume)
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        assertEquals((max * 0.5f).toInt(), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(shadowOf(fragment.viewModel.soundPool).wasResourcePlayed(R.raw.sibao))

        click(R.id.item_max_float_window_transparent)
        var dialog = fragment.childFragmentManager.findFragmentByTag("float_window_transparent") as FloatWindowTransparentDialog
        dialog.requireView().findViewById<SeekBar>(R.id.float_window_transparent_seek_bar).progress = 40
        val preview = dialog.requireView().findViewById<View>(R.id.float_window_transparent_view)
        assertEquals(102, Color.alpha((preview.background as ColorDrawable).color))
        dialog.requireView().findViewById<View>(R.id.dialog_right_tv).performClick()
        idle()
        assertEquals(0.4f, settings.floatWindowTransparent)
        click(R.id.item_max_float_window_transparent)
        dialog = fragment.childFragmentManager.findFragmentByTag("float_window_transparent") as FloatWindowTransparentDialog
        assertEquals(40, dialog.requireView().findViewById<SeekBar>(R.id.float_window_transparent_seek_bar).progress)
    }

    @Test
    fun floatSwitchStartsTheServiceOnceOverlaysAreAllowed() {
        val switch = fragment.requireView().findViewById<View>(R.id.item_float_window_change_voice)
            .findViewById<SwitchCompat>(R.id.switch_switch)

        // Without the permission the switch stays off and the user is sent to the overlay settings
        ShadowSettings.setCanDrawOverlays(false)
        switch.performClick()
        idle()
        assertFalse(switch.isChecked)
        assertFalse(settings.isShowFloatWindow)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)

        ShadowSettings.setCanDrawOverlays(true)
        switch.performClick()
        idle()
        assertTrue(switch.isChecked)
        assertTrue(settings.isShowFloatWindow)
        val started = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(FloatWindowService::class.java.name, started.component!!.className)
        assertEquals("float_window_service_open", started.getStringExtra("float_window_service_task"))
    }
}
