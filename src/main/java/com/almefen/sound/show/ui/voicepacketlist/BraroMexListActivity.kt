/*
 * Shows a list of voice packets for one voice entry, with its image, name and play count taken
 * from the launching intent. onCreate connects a BraroMexAdapter to BraroMexViewModel: it requests
 * the packets, then observes the view model's data for packet lists, loading results, row
 * progress, share paths and play paths. A play path starts SoundPlayer and schedules a
 * ProgressTimerTask on a Timer kept in the view model. RecordingMonitor runs from onCreate until
 * onDestroy, and start() writes the intent extras that the lazy properties read back.
 */
package com.almefen.sound.show.ui.voicepacketlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.LogUtils
import app.analytics.SoundPlayer
import app.base.BaseActivity
import app.record.RecordingMonitor
import app.braromex.ProgressTimerTask
import app.braromex.BraroMexAdapter
import app.braromex.BraroMexViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.audiolist.AudioListActivity
import java.util.Timer
import unnamed.BraroMexAction

class BraroMexListActivity : BaseActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(BraroMexViewModel::class.java)
    }

    /**
     * The lazy properties read the intent on first use; a missing string extra becomes an empty
     * string, and a missing number becomes 0.
     */
    private val listUrl by lazy {
        intent.getStringExtra("voice_list_url")?:""
    }
    private val voiceOneName by lazy {
        intent.getStringExtra("voice_one_name")?:""
    }
    private val voiceTwoName by lazy {
        intent.getStringExtra("voice_two_name")?:""
    }
    private val voiceTwoId by lazy {
        intent.getLongExtra("voice_two_id", 0L)
    }
    private val voiceTwoImage by lazy {
        intent.getStringExtra("voice_two_image")?:""
    }
    private val playNumber by lazy {
        intent.getIntExtra("voice_two_play_number", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_packet_list)
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.view_status_voice_list))
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.color_black)
            .init()

        val recycler = findViewById<RecyclerView>(R.id.recycler_voice_pack)
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = BraroMexAdapter()
        recycler.adapter = adapter

        // The refresh is requested before the observers below are registered; LiveData hands the
        // latest value to an observer once it becomes active, so an early result is still shown.
        viewModel.refreshPackets(listUrl, voiceOneName, voiceTwoName, voiceTwoId)
        // The spinner is turned on by hand because this first load is not started by a swipe; the
        // loadingData observer turns it off.
        findViewById<SwipeRefreshLayout>(R.id.refresh_voice_packet_list).isRefreshing = true
        val requestBuilder = Glide.with(this)
            .load(voiceTwoImage)
        val options = RequestOptions()
            .transform(CircleCrop())
            .placeholder(R.drawable.play_image)
        requestBuilder.apply(options)
        requestBuilder.into(findViewById<ImageView>(R.id.iv_voice_two_image))
        findViewById<TextView>(R.id.tv_voice_two_text).text = voiceTwoName
        // Shows the play count in units of ten thousand with two decimals; for example, 123456
        // becomes "12.35w" in a locale that uses a dot.
        findViewById<AppCompatTextView>(R.id.tv_voice_play_number).text = "${String.format("%.2f", playNumber / 10000.0f)}w"

        val listener = adapter.Listeners()
        listener.onShare = BraroMexAction(1, this)
        listener.onCollect = BraroMexAction(0, this)
        listener.onClick = BraroMexAction(2, this)
        adapter.mListener = listener

        viewModel.progressData.observe(this, Observer {
            // Only the selected row is notified, and the progress value is passed as a payload for
            // a partial rebind.
            adapter.notifyItemChanged(adapter.selectedPosition, it)
        })
        viewModel.voicePacketsData.observe(this, Observer {
            // A null or empty result keeps the current list, so an empty response does not clear
            // rows already shown.
            it?:return@Observer
            if (it.isEmpty()) {
                return@Observer
            }
            adapter.packets.clear()
            adapter.packets.addAll(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.loadingData.observe(this, Observer {
            // Any loading result stops the spinner, whether the load came from onCreate or from a
            // swipe.
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_voice_packet_list)
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }

            // A false result means the request failed, so a network error toast is shown.
            if (!it) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.sharePathData.observe(this, AudioUrlObserver.instance)

        viewModel.playPathData.observe(this, Observer {
            // 播放音频
            if (!it.isNullOrEmpty()) {
                SoundPlayer.play(it, null)
                // 播放时间进度条
                viewModel.timerTask?.cancel()
                viewModel.progress.value = 0
                // One Timer is created lazily and reused for later plays, and a new task is
                // scheduled on it each time.
                if (viewModel.timer == null) {
                    viewModel.timer = Timer()
                }
                val timerTask = ProgressTimerTask(viewModel)
                viewModel.timerTask = timerTask
                // The first run is after 100 ms, then the task repeats every 200 ms until it is
                // cancelled.
                viewModel.timer!!.schedule(timerTask, 100, 200)
            } else {
                // 播放失败
                Toast.makeText(this, getString(R.string.video_download_fail), Toast.LENGTH_SHORT).show()
            }
        })

        val toolbar = findViewById<Toolbar>(R.id.toolbar_voice_packet)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val titleView = findViewById<TextView>(R.id.tv_voice_packet_list_title)
        titleView.text = voiceTwoName
        // Paired with stopMonitoring in onDestroy.
        RecordingMonitor.instance.startMonitoring(this)

        findViewById<ImageView>(R.id.image_audio_list).setOnClickListener {
            LogUtils.verbose("AnalyticsConfig", "eventId=braromex_myvoice_click")
            val appContext = App.instance
            TCAgent.onEvent(appContext, "braromex_myvoice_click")
            MobclickAgent.onEvent(appContext, "braromex_myvoice_click")
            startActivity(Intent(this, AudioListActivity::class.java))
        }

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_voice_packet_list)
        // A swipe repeats the same request using the intent values.
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshPackets(listUrl, voiceOneName, voiceTwoName, voiceTwoId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RecordingMonitor.instance.stopMonitoring()
    }

    companion object {
        /**
         * Gives Java callers access to the private lazy properties; each call reads through the
         * activity passed in.
         */
        @JvmStatic
        fun voiceTwoNameOf(activity: BraroMexListActivity) = activity.voiceTwoName

        @JvmStatic
        fun viewModelOf(activity: BraroMexListActivity) = activity.viewModel

        /**
         * The extra keys here must match the keys read by the lazy properties above.
         */
        fun start(context: Context, listUrl:String, voiceOneName:String, voiceTwoName:String, voiceTwoId:Long, voiceTwoImage:String, playNumber:Int) {
            val intent = Intent(context, BraroMexListActivity::class.java)
            intent.putExtra("voice_list_url", listUrl)
            intent.putExtra("voice_one_name", voiceOneName)
            intent.putExtra("voice_two_name", voiceTwoName)
            intent.putExtra("voice_two_id", voiceTwoId)
            intent.putExtra("voice_two_image", voiceTwoImage)
            intent.putExtra("voice_two_play_number", playNumber)
            context.startActivity(intent)
        }
    }
}
