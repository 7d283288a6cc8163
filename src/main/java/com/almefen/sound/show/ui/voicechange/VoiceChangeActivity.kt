/*
 * Shows a recorded file for voice changing: it reads the file path and recording time from the
 * launching Intent and passes them to VoiceChangeViewModel. It then shows play state, time text
 * and save result through three LiveData observers. A ViewPager2 and a VoiceChangeModeTab are kept
 * in step in both directions, and four controls share one index-based click listener.
 * RecordingMonitor is started in onCreate and stopped in onDestroy, so those two calls bracket the
 * activity's life.
 */
package com.almefen.sound.show.ui.voicechange

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.audiolist.AudioListActivity
import com.almefen.sound.show.ui.voicechange.view.VoiceChangeModeTab
import ad.config.AdIdRotation
import app.analytics.LogUtils
import app.base.BaseActivity
import app.voice.PlayStateObserver
import app.voice.SaveStateObserver
import app.voice.TimeObserver
import app.record.RecordingMonitor
import app.voice.change.SaveRecordingJob
import app.voice.change.VoiceChangePagerAdapter
import app.voice.change.VoiceChangeViewModel
import kotlinx.coroutines.launch

class VoiceChangeActivity : BaseActivity() {

    /**
     * Lazy, so the extra is read on first use in onCreate. A missing path extra becomes an empty
     * string and a missing time becomes 0, and both go to viewModel.init unchecked.
     */
    private val recordPath: String by lazy { intent.getStringExtra(EXTRA_PATH).orEmpty() }
    private val recordTime: Long by lazy { intent.getLongExtra(EXTRA_TIME, 0) }
    /**
     * Internal, so other classes in the module can set it; onDestroy dismisses and clears whatever
     * is still held here.
     */
    internal var dialog: Dialog? = null

    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes, yet
     * viewModel.init still runs on every onCreate.
     */
    private val viewModel: VoiceChangeViewModel by lazy {
        ViewModelProvider(this)[VoiceChangeViewModel::class.java]
    }

    companion object {
        private const val EXTRA_PATH = "record_file_path"
        private const val EXTRA_TIME = "record_file_time"

        fun launch(context: Context, path: String, recordTime: Long) {
            context.startActivity(
                Intent(context, VoiceChangeActivity::class.java)
                    .putExtra(EXTRA_PATH, path)
                    .putExtra(EXTRA_TIME, recordTime)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_change)
        ImmersionBar.with(this).apply {
            statusBarView(findViewById<View>(R.id.view_status_change))
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            navigationBarColor(R.color.color_toolbar_bg)
            init()
        }
        val adapter = VoiceChangePagerAdapter(this)
        findViewById<ViewPager2>(R.id.pager_change).adapter = adapter
        findViewById<ViewPager2>(R.id.pager_change).registerOnPageChangeCallback(pageChangeListener)
        viewModel.playState.observe(this, PlayStateObserver(this))
        viewModel.timeText.observe(this, TimeObserver(this))
        viewModel.pathState.observe(this, SaveStateObserver(this))
        LogUtils.warning("VoiceChangeActivity", "path:$recordPath, time:$recordTime")
        viewModel.init(recordPath, recordTime)
        findViewById<Toolbar>(R.id.toolbar_voice).setNavigationOnClickListener(ActionClickListener(0, this))
        findViewById<ImageView>(R.id.iv_voice_play).setOnClickListener(ActionClickListener(1, this))
        findViewById<ImageView>(R.id.image_change_save).setOnClickListener(ActionClickListener(2, this))
        findViewById<ImageView>(R.id.image_audio_list).setOnClickListener(ActionClickListener(3, this))
        // Tab taps move the pager and pageChangeListener moves the tab back, so swipes and taps
        // stay in step.
        findViewById<VoiceChangeModeTab>(R.id.tab_voice_change_mode).setSelectTabListener {
            findViewById<ViewPager2>(R.id.pager_change).setCurrentItem(it)
        }
        RecordingMonitor.instance.startMonitoring(this)
        AdIdRotation.rotate()
    }

    /**
     * Built as a property during construction, so it already exists when onCreate registers it,
     * even though it is declared below.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            findViewById<VoiceChangeModeTab>(R.id.tab_voice_change_mode).setSelectTab(position)
        }
    }

    /**
     * Nested rather than inner, so it reaches the activity only through target. Index 0 closes, 1
     * toggles play, 2 saves, 3 opens AudioListActivity, and any other index does nothing. A target
     * that is not a VoiceChangeActivity makes the cast throw.
     */
    class ActionClickListener(
        private val index: Int,
        private val target: Any
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> (target as VoiceChangeActivity).finish()
                1 -> (target as VoiceChangeActivity).viewModel.togglePlay(true)
                2 -> {
                    (target as VoiceChangeActivity).viewModel.stopAll()
                    // stopAll runs first; SaveRecordingJob then runs in viewModelScope, tied to
                    // the ViewModel's lifetime rather than to this click.
                    target.viewModel.viewModelScope.launch(block = SaveRecordingJob(target.viewModel))
                    LogUtils.verbose("AnalyticsConfig", "eventId=change_save_click")
                    val context = App.instance
                    // The same event id goes to the log and to both analytics SDKs, using the
                    // application context.
                    TCAgent.onEvent(context, "change_save_click")
                    MobclickAgent.onEvent(context, "change_save_click")

                }
                3 -> {
                    LogUtils.verbose("AnalyticsConfig", "eventId=change_myvoice_click")
                    val context = App.instance
                    TCAgent.onEvent(context, "change_myvoice_click")
                    MobclickAgent.onEvent(context, "change_myvoice_click")
                    (target as VoiceChangeActivity).startActivity(
                        Intent(target, AudioListActivity::class.java)
                    )
                }
            }
        }

    }

    override fun onDestroy() {
        // Dismissing a leftover dialog keeps its window from outliving the activity; clearing the
        // field drops the reference.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
        findViewById<ViewPager2>(R.id.pager_change).unregisterOnPageChangeCallback(pageChangeListener)
        // 停止监听
        RecordingMonitor.instance.stopMonitoring()
    }

}
