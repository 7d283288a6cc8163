/*
 * Shows a paged audio list where a custom tab strip and a ViewPager2 fed by ListPagerAdapter stay
 * in step both ways: tapping a tab moves the pager, and swiping a page updates the tab selection.
 * onCreate wires the back button, the tabs, the pager and the page callback, then starts
 * RecordingMonitor. onDestroy undoes this by stopping playback, unregistering the same callback
 * and stopping monitoring.
 */
package com.almefen.sound.show.ui.audiolist

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import app.analytics.LogUtils
import app.analytics.SoundPlayer
import app.audio.local.adapter.ListPagerAdapter
import app.record.RecordingMonitor
import app.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.audiolist.view.AudioListTab

class AudioListActivity : BaseActivity() {
    private val logTag = "AudioListActivity"
    /**
     * Kept in a field so onDestroy can unregister the exact instance that onCreate registered.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            LogUtils.error(logTag, "pager change listener")
            // Maps the pager position to a tab id through tabIds, so tabIds needs an entry for
            // every page the adapter provides; position 1 selects tabIds[1].
            findViewById<AudioListTab>(R.id.tab_audio_list).applyTabSelection(findViewById<AudioListTab>(R.id.tab_audio_list).tabIds[position])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_list)
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.view_status_audio_list))
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.colorPrimaryDark)
            .init()

        // tool bar
        findViewById<Toolbar>(R.id.toolbar_audio_list_back).setNavigationOnClickListener {
            finish()
        }
        // audio list tab
        findViewById<AudioListTab>(R.id.tab_audio_list).selectTab(0)
        findViewById<AudioListTab>(R.id.tab_audio_list).setOnTabSelectedListener {
            LogUtils.error(logTag, "tab selected listener")
            // The listener's argument is used directly as the page index.
            findViewById<ViewPager2>(R.id.pager_audio_list).currentItem = it
        }
        findViewById<ViewPager2>(R.id.pager_audio_list).adapter = ListPagerAdapter(this)
        findViewById<ViewPager2>(R.id.pager_audio_list).registerOnPageChangeCallback(
            pageChangeListener
        )
        // Paired with stopMonitoring in onDestroy.
        RecordingMonitor.instance.startMonitoring(this)
        findViewById<AudioListTab>(R.id.tab_audio_list).refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        SoundPlayer.stop()
        findViewById<ViewPager2>(R.id.pager_audio_list).unregisterOnPageChangeCallback(
            pageChangeListener
        )
        RecordingMonitor.instance.stopMonitoring()
    }
}
