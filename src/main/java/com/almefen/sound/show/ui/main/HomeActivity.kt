/*
 * Hosts the main screen: a ViewPager2 filled by MainPagerAdapter with swiping turned off, and a
 * MainBottomNav whose selections go to a TabSelectListener. Both onCreate and onNewIntent read the
 * "page_index_key" extra to pick the selected tab, then call AdIdRotation.rotate(). Pressing back
 * hands off to BackPressHelper and then reports a dropout event naming the tab given by
 * defaultPage.
 */
package com.almefen.sound.show.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.view.MainBottomNav
import ad.config.AdIdRotation
import app.analytics.LogUtils
import app.base.BaseActivity
import app.main.BackPressHelper
import app.main.MainPagerAdapter
import app.main.TabSelectListener

class HomeActivity : BaseActivity() {
    fun selectPageFromIntent(intent: Intent) {
        // A missing extra falls back to defaultPage. Any index outside 0 to 3, such as 7 or -1,
        // maps to the voice tab.
        val pageIndex = intent.getIntExtra("page_index_key", defaultPage)
        LogUtils.warning("HomeActivity", "show page index -- $pageIndex")
        val selectedItemId = when (pageIndex) {
            0 -> R.id.tab_voice
            1 -> R.id.tab_skin
            2 -> R.id.tab_help
            3 -> R.id.tab_mine
            else -> R.id.tab_voice
        }
        findViewById<MainBottomNav>(R.id.nav_bottom_main).setSelectedItemId(selectedItemId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        LogUtils.warning("HUYGGGG", "HOME onCreate time -- ${System.currentTimeMillis()}")
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.view_status_main))
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ViewPager2>(R.id.pager_main).adapter = MainPagerAdapter(this)
        // With input disabled, pages change only from code, never by swiping.
        findViewById<ViewPager2>(R.id.pager_main).isUserInputEnabled = false
        // Keeps up to three pages on either side of the current one alive instead of recreating
        // them.
        findViewById<ViewPager2>(R.id.pager_main).offscreenPageLimit = 3
        findViewById<MainBottomNav>(R.id.nav_bottom_main).setOnNavigationItemSelectedListener(
            TabSelectListener(this)
        )
        // The listener is attached before the first selection is made from the launch intent.
        selectPageFromIntent(intent)
        AdIdRotation.rotate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        selectPageFromIntent(intent)
        AdIdRotation.rotate()
    }

    var defaultPage = 0
    private val backPressHelper = BackPressHelper(this)
    override fun onBackPressed() {
        // The helper runs first. A defaultPage outside 0 to 3 then sends no event.
        backPressHelper.handle()
        when(defaultPage) {
            0 -> {
                dropoutPV("braromex_tab_pv")
            }
            1 -> {
                dropoutPV("change_tab_pv")
            }
            2 -> {
                dropoutPV("help_tab_pv")
            }
            3 -> {
                dropoutPV("mine_tab_pv")
            }
        }
    }

    // Reports the tab that was shown when the user pressed back
    private fun dropoutPV(extra: String) {
        LogUtils.debug("AnalyticsConfig", "eventId=extra_dropout_pv,extra=$extra")
        val app = App.instance
        // The same event id and label go to both analytics SDKs, with the App instance as context.
        TCAgent.onEvent(app, "extra_dropout_pv", extra)
        MobclickAgent.onEvent(app, "extra_dropout_pv", extra)
    }
}
