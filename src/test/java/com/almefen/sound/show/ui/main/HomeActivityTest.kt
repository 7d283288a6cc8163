/*
 * Checks HomeActivity's four-page ViewPager2. Bottom-bar tabs and the page_index_key extra both
 * select a page, whose fragment must be the expected class and resumed. Each tab click logs one
 * analytics event in TCAgent. The tests also open help topics into HelpDetailActivity and check
 * that back exits only on a second press within two seconds.
 */
package com.almefen.sound.show.ui.main

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.activity.HelpDetailActivity
import com.almefen.sound.show.ui.main.activity.ShareHelpVideoView
import com.almefen.sound.show.ui.main.fragment.help.HelpFragment
import com.almefen.sound.show.ui.main.fragment.mine.MineFragment
import com.almefen.sound.show.ui.main.fragment.packet.BraroMexFragment
import com.almefen.sound.show.ui.voicerecord.VoiceRecordFragment
import com.tendcloud.tenddata.TCAgent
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * The three lists are indexed by page number, so tabs[i] selects pages[i] and logs events[i].
     */
    private val pages = listOf(BraroMexFragment::class.java, VoiceRecordFragment::class.java, HelpFragment::class.java, MineFragment::class.java)
    private val tabs = listOf(R.id.tab_voice, R.id.tab_skin, R.id.tab_help, R.id.tab_mine)
    private val events = listOf("braromex_tab_pv", "change_tab_pv", "help_tab_pv", "mine_tab_pv")

    /**
     * setClass on the caller's intent keeps any extras already put on it.
     */
    private fun start(intent: Intent = Intent()): HomeActivity = Robolectric.buildActivity(
        HomeActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
    ).setup().get()

    private fun assertShown(home: HomeActivity, page: Int) {
        // Page changes and fragment attachment are posted, so the main looper is drained before
        // reading them.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page, home.findViewById<ViewPager2>(R.id.pager_main).currentItem)
        // FragmentStateAdapter tags each page's fragment "f" plus its item id, which here is the
        // position.
        val fragment = home.supportFragmentManager.findFragmentByTag("f$page")!!
        assertTrue(pages[page].isInstance(fragment) && fragment.isResumed)
        assertEquals(page, home.defaultPage)
    }

    @Test
    fun eachTabFromTheBottomBarAndFromPageIndexKey() {
        val home = start()
        assertShown(home, 0)
        // Starting on page 0 and walking 3, 2, 1, 0 makes every click a real page change.
        for (page in listOf(3, 2, 1, 0)) {
            // Cleared before each click so the filter below sees only the event from that click.
            TCAgent.events.clear()
            home.findViewById<View>(tabs[page]).performClick()
            assertShown(home, page)
            assertEquals(listOf(events[page]), TCAgent.events.filter { it.endsWith("_tab_pv") })
        }
        for (page in 0..3) assertShown(start(Intent().putExtra("page_index_key", page)), page)
    }

    @Test
    fun theMineTabIsTheLastPage() {
        val home = start(Intent().putExtra("page_index_key", 3))
        assertShown(home, 3)
        // There are four pages only, so no fifth fragment is created.
        assertNull(home.supportFragmentManager.findFragmentByTag("f4"))
    }

    @Test
    fun helpRowsOpenTheirOwnTopicPages() {
        val home = start(Intent().putExtra("page_index_key", 2))
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.help_item_sound_qq).performClick()
        // The row click starts an activity; its intent is taken from the shadow and built into a
        // real HelpDetailActivity.
        val video = Robolectric.buildActivity(HelpDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("QQ、微信变声", video.findViewById<TextView>(R.id.help_title).text.toString())
        // No video file here: the video hides and the page's static steps stay.
        assertEquals(View.GONE, video.findViewById<ShareHelpVideoView>(R.id.share_help_video).videoView.visibility)

        home.findViewById<View>(R.id.help_item_game).performClick()
        val game = Robolectric.buildActivity(HelpDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("游戏变声", game.findViewById<TextView>(R.id.help_title).text.toString())
        // The game topic's layout has no video view at all.
        assertNull(game.findViewById<View>(R.id.share_help_video))
    }

    @Test
    fun backOnHomeLeavesOnlyOnASecondPressWithinTwoSeconds() {
        val home = start()
        home.onBackPressed()
        assertEquals(home.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast())
        // Advances the clock past the two-second window, so the next press counts as a first press
        // again.
        SystemClock.sleep(2500)
        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        // A second press within the window finishes the activity.
        assertTrue(home.isFinishing)
    }
}
