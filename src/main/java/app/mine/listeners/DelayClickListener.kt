/*
 * Handles a tap on the delay-time setting. It records a click event in LogUtils, TCAgent and
 * MobclickAgent, then shows the ad dialog through MineFragment.showAdDialog. Inside that dialog's
 * callback it records a second event when isVideo is true. It then preselects the row that matches
 * the saved delay and opens a SingleSelectDialog, whose DelayTimeCallback writes the chosen
 * seconds back to fragment.settings.
 */
package app.mine.listeners

import android.view.View
import app.analytics.LogUtils
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.fragment.mine.MineFragment
import com.almefen.sound.show.ui.main.fragment.mine.SingleSelectDialog

class DelayClickListener(private val fragment : MineFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        LogUtils.verbose(
            "AnalyticsConfig",
            "eventId=mine_delay_click"
        );
        TCAgent.onEvent(
            App.instance,
            "mine_delay_click"
        );
        MobclickAgent.onEvent(
            App.instance, "mine_delay_click"
        );
        MineFragment.showAdDialog(fragment,"设置延迟时间") { isVideo ->
            if (isVideo) {
                LogUtils.verbose(
                    "AnalyticsConfig",
                    "eventId=mine_delay_click_video"
                );
                TCAgent.onEvent(
                    App.instance,
                    "mine_delay_click_video"
                );
                MobclickAgent.onEvent(
                    App.instance, "mine_delay_click_video"
                );
            }
            // Maps saved seconds to a row (1→0, 3→1, 5→2). Any other value picks row 3, for
            // example a saved 0, and DelayTimeCallback turns row 3 back into 0, so the round trip
            // keeps it.
            val pos = when (fragment.settings.delayTimeInSecond) {
                1 -> 0
                3 -> 1
                5 -> 2
                else -> 3 // NO MATCH
            }
            val dialog = SingleSelectDialog("选择延迟时间", R.array.delay_time_values, pos, DelayTimeCallback() { sec ->
                fragment.settings.delayTimeInSecond = sec
            })
            dialog.show(fragment.childFragmentManager, "delay_time")
        }


    }
}
