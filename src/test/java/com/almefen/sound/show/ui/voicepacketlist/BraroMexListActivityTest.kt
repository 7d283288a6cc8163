/*
 * Runs the voice-packet screens against a local ContentServer that is started before each test and
 * stopped after it, with AdService pointed at it. Categories and their grids are checked on the
 * home tab, and a category opens BraroMexListActivity. The list tests play a downloaded voice,
 * toggle collect and run the share flow, reading stored rows back from VoiceRepository on a worker
 * thread. Several steps load or download asynchronously, so state is polled with waitFor.
 */
package com.almefen.sound.show.ui.voicepacketlist

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AppStorageUtil
import app.prefs.settings.AppSettings
import app.record.RecordingMonitor
import app.repo.AudioRepositoryImpl
import app.repo.db.VoiceRepository
import app.repo.service.AdService
import app.share.ShareTipsDialog
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.ui.main.HomeActivity
import com.almefen.sound.show.waitFor
import contentserver.ContentServer
import java.io.File
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class BraroMexListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both the served files and the expected bytes of downloads come from this directory.
     */
    private val data = File("stubs/contentserver/data")
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(data, 0)
        // Every request in these tests goes to the local server.
        AudioRepositoryImpl.getInstance().get(AdService::class.java).baseUrl = server.url
    }

    @After
    fun stopServer() = server.stop()


    /**
     * Submits to a new single-thread executor and blocks on get, so the block runs off the main
     * thread and its result or exception comes back here.
     */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun stored(bean: BraroMexBean) = offMain {
        // Looked up by voiceId; callers use !! because the row must exist once it is stored.
        AudioRepositoryImpl.getInstance().get(VoiceRepository::class.java).packetRepository().queryVoiceById(bean.voiceId)
    }

    /**
     * Every position must have a laid-out holder, or the !! throws.
     */
    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }

    /** The 猫咪 list, opened as the grid opens it. */
    private fun openList(): Pair<BraroMexListActivity, RecyclerView> {
        // A plain activity launches the list the way the grid does, and the started intent is
        // taken from its shadow.
        val grid = Robolectric.buildActivity(Activity::class.java).setup().get()
        BraroMexListActivity.start(grid, server.url + "voice/list/201", "萌宠", "猫咪", 201L, "", 0)
        val list = Robolectric.buildActivity(BraroMexListActivity::class.java, shadowOf(grid).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_voice_pack)
        // Waits for two rows with the second laid out, so both holders exist for row.
        waitFor("rows") { rows.adapter!!.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
        return list to rows
    }

    private fun row(rows: RecyclerView, position: Int) = rows.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun homeTabShowsCategoriesAndGridsAndACategoryOpensItsList() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<RecyclerView>(R.id.recycle_voice_one)
        // Waits for two categories with the second holder laid out before texts reads them.
        waitFor("categories") { tabs.adapter?.itemCount == 2 && tabs.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("搞笑", "萌宠"), texts(tabs, R.id.tv_voice_one_name))
        // Tag f0 is the packets page of the home pager; its grids live in its child fragment
        // manager under their own tags.
        val packets = home.supportFragmentManager.findFragmentByTag("f0")!!
        fun grid(page: Int) = packets.childFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById<RecyclerView>(R.id.recycle_voice_two)
        waitFor("first grid") { grid(0).findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("经典台词", "整蛊音效"), texts(grid(0), R.id.text_voice_change_name))

        row(tabs, 1).performClick()
        // The second category page is attached only after the tap.
        waitFor("second grid") { packets.childFragmentManager.findFragmentByTag("f1")?.view != null && grid(1).findViewHolderForAdapterPosition(1) != null }
        assertEquals(1, home.findViewById<ViewPager2>(R.id.pager_voice_change).currentItem)
        // Only the tapped category is selected.
        assertTrue(row(tabs, 1).isSelected && !row(tabs, 0).isSelected)
        assertEquals(listOf("猫咪", "狗狗"), texts(grid(1), R.id.text_voice_change_name))

        row(grid(1), 0).performClick()
        val intent = shadowOf(home).nextStartedActivity
        // The category name reaches the list screen as an extra.
        assertEquals("萌宠", intent.getStringExtra("voice_one_name"))
        val list = Robolectric.buildActivity(BraroMexListActivity::class.java, intent).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_voice_pack)
        waitFor("rows") { rows.adapter!!.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
        assertEquals("猫咪", list.findViewById<TextView>(R.id.tv_voice_packet_list_title).text.toString())
        assertEquals(listOf("喵", "呼噜"), texts(rows, R.id.tv_voice_name))
    }

    @Test
    fun aTappedVoicePlaysItsDownloadedFileWithMovingProgress() {
        val played = mutableListOf<DataSource>()
        // Each data source handed to a MediaPlayer is recorded; a 10-second length gives the
        // progress bar time to move.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(10_000, 0) }
        val (_, rows) = openList()
        row(rows, 0).performClick()
        waitFor("playing") { played.isNotEmpty() }
        // Tapping downloads the voice first, so exactly one file is in the directory.
        val file = File(AppStorageUtil.getBraroMexDirectory()).listFiles()!!.single()
        assertEquals(listOf(DataSource.toDataSource(file.absolutePath)), played)
        // The download matches the served file byte for byte.
        assertArrayEquals(File(data, "voice/2_萌宠/201_猫咪/2001_喵.mp3").readBytes(), file.readBytes())
        val bar = row(rows, 0).findViewById<ProgressBar>(R.id.progress_voice_packet_play)
        waitFor("progress") { bar.progress > 0 }
        assertEquals(View.VISIBLE, bar.visibility)
        // Only the playing row shows its progress bar.
        assertEquals(View.GONE, row(rows, 1).findViewById<ProgressBar>(R.id.progress_voice_packet_play).visibility)
    }

    @Test
    fun collectStoresStateAndCountAndTogglesBack() {
        val (list, rows) = openList()
        val bean = (rows.adapter as app.braromex.BraroMexAdapter).packets[0]
        // Counts are compared against this starting value.
        val count = bean.collectPeople
        row(rows, 0).findViewById<View>(R.id.iv_voice_collect).performClick()
        // Polled until the stored row shows the collect and a count one higher.
        waitFor("collected") { stored(bean)!!.let { it.isCollect && it.collectPeople == count + 1 } }
        assertEquals(list.getString(R.string.collect_success_tips), ShadowToast.getTextOfLatestToast())

        row(rows, 0).findViewById<View>(R.id.iv_voice_collect).performClick()
        // A second tap clears the flag and restores the original count.
        waitFor("uncollected") { stored(bean)!!.let { !it.isCollect && it.collectPeople == count } }
        assertEquals(list.getString(R.string.collect_cancel_tips), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareStoresCountArmsTheMonitorAndShowsThePopupAfterTheTips() {
        val (_, rows) = openList()
        // Row 1 is shared first and row 0 later.
        val bean = (rows.adapter as app.braromex.BraroMexAdapter).packets[1]
        val count = bean.sharePeople
        row(rows, 1).findViewById<View>(R.id.iv_voice_share).performClick()

        // The tips come first; "don't show again" is kept and closing them opens the popup.
        val tips = ShadowDialog.getLatestDialog() as ShareTipsDialog
        // Ticking "don't show again" before closing is what stores the flag checked below.
        tips.findViewById<CheckBox>(R.id.check_not_show).performClick()
        tips.findViewById<View>(R.id.text_action).performClick()
        // Lets the posted popup show before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AudioRepositoryImpl.getInstance().get(AppSettings::class.java).voiceShareHelpFirst)
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)

        // Polled until the count rises and the monitor gets a save path.
        waitFor("shared") { stored(bean)!!.sharePeople == count + 1 && RecordingMonitor.instance.savePath.isNotEmpty() }
        val file = File(AppStorageUtil.getBraroMexDirectory()).listFiles()!!.single()
        // The monitor is armed with the downloaded file's path.
        assertEquals(file.absolutePath, RecordingMonitor.instance.savePath)

        // Cancelling the popup disarms the monitor.
        popup.contentView.findViewById<View>(R.id.tv_voice_share_cancel).performClick()
        assertFalse(popup.isShowing)
        // Cancel clears the save path.
        assertEquals("", RecordingMonitor.instance.savePath)

        // The next share skips the tips.
        row(rows, 0).findViewById<View>(R.id.iv_voice_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is still the old tips, now closed, so no new tips were shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A different popup opened directly.
        assertTrue(shadowOf(app).latestPopupWindow !== popup && shadowOf(app).latestPopupWindow.isShowing)
    }
}
