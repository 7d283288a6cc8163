/*
 * Handles a tap on the floating-window icon size setting in the mine screen. The click is logged
 * and sent as one event to both analytics agents before anything else happens. The selection
 * dialog opens only inside the callback given to MineFragment.showAdDialog. That callback first
 * records a second event when isReward is true, then opens the dialog. The repository of the
 * fragment's view model is both the dialog's starting value and where the chosen value is stored.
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

class IconSizeClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The verbose log line carries the same event id as the two analytics calls below it.
        LogUtils.verbose("AnalyticsConfig", "eventId=mine_iconsize_click")
        val app = App.instance
        TCAgent.onEvent(app, "mine_iconsize_click")
        MobclickAgent.onEvent(app, "mine_iconsize_click")

        // isReward tells whether the unlock happened through the video
        MineFragment.showAdDialog(fragment, "悬浮窗图标大小") { isReward ->
            if (isReward) {
                LogUtils.verbose("AnalyticsConfig", "eventId=mine_iconsize_click_video")
                val videoApp = App.instance
                TCAgent.onEvent(videoApp, "mine_iconsize_click_video")
                MobclickAgent.onEvent(videoApp, "mine_iconsize_click_video")
            }
            // The size is read inside the callback, so the dialog starts from the value current
            // when the callback runs, not when the view was clicked.
            val size = fragment.viewModel.repository.floatWindowIconSize
            // The chosen value is written back unchanged, with no range check at this point.
            SingleSelectDialog(
                "悬浮窗图标大小",
                R.array.float_window_icon_sizes,
                size,
                SimpleSelectCallback { data ->
                    fragment.viewModel.repository.floatWindowIconSize = data
                }).show(fragment.childFragmentManager, "float_window_icon_siz")
        }
    }

}
