/*
 * Handles a bottom-tab selection given as a menu item id. It turns the id into a page index,
 * switches HomeActivity's main ViewPager2 to that page without animation, sends a page-view event
 * for the tab to both TCAgent and MobclickAgent, and records the index as the activity's
 * defaultPage.
 */
package app.main

import androidx.viewpager2.widget.ViewPager2
import app.analytics.LogUtils
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.HomeActivity

/**
 * Implemented as a function from Int to Unit, so it can be passed wherever an (Int) -> Unit
 * callback is expected.
 */
class TabSelectListener(private val activity: HomeActivity) : Function1<Int, Unit> {
    override fun invoke(itemId: Int) {
        //1.首先将选中的按钮id映射成值: 0, 1, 2, 3
        val position = when (itemId) {
            R.id.tab_skin -> 1
            R.id.tab_help -> 2
            R.id.tab_mine -> 3
            else -> 0
        }
        //修改ViewPager显示页面
        activity.findViewById<ViewPager2>(R.id.pager_main).setCurrentItem(position, false)

        // Each branch logs the event id, then sends that same id to both analytics agents with the
        // App instance as context.
        when(position) {
            0 -> {
                LogUtils.verbose("AnalyticsConfig", "eventId=braromex_tab_pv")
                val app = App.instance
                TCAgent.onEvent(app, "braromex_tab_pv")
                MobclickAgent.onEvent(app, "braromex_tab_pv")
            }
            1 -> {
                LogUtils.verbose("AnalyticsConfig", "eventId=change_tab_pv")
                val app = App.instance
                TCAgent.onEvent(app, "change_tab_pv")
                MobclickAgent.onEvent(app, "change_tab_pv")
            }
            2 -> {
                LogUtils.verbose("AnalyticsConfig", "eventId=help_tab_pv")
                val app = App.instance
                TCAgent.onEvent(app, "help_tab_pv")
                MobclickAgent.onEvent(app, "help_tab_pv")
            }
            3 -> {
                LogUtils.verbose("AnalyticsConfig", "eventId=mine_tab_pv")
                val app = App.instance
                TCAgent.onEvent(app, "mine_tab_pv")
                MobclickAgent.onEvent(app, "mine_tab_pv")
            }
        }
        //记录当前选中项
        activity.defaultPage = position
        LogUtils.warning("pagePosition", position.toString())
    }

}
