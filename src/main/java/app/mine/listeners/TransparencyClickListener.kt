/*
 * Handles a tap on the floating-window transparency setting. The tap is logged and sent as one
 * event to both analytics agents. MineFragment.showAdDialog is then called, and everything after
 * that runs in its callback. In the callback a second event is recorded when isReward is true, and
 * the transparency dialog is opened. The repository's floatWindowTransparent value is both where
 * the dialog starts and where each alpha it reports is stored, so the dialog and the repository
 * stay in step.
 */
package app.mine.listeners

import android.view.View
import app.analytics.LogUtils
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.ui.main.fragment.mine.FloatWindowTransparentDialog
import com.almefen.sound.show.ui.main.fragment.mine.MineFragment

class TransparencyClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtils.verbose("AnalyticsConfig", "eventId=mine_transparency_click")
        val app = App.instance
        TCAgent.onEvent(app, "mine_transparency_click")
        MobclickAgent.onEvent(app, "mine_transparency_click")

        // isReward tells whether the unlock happened through the video
        MineFragment.showAdDialog(fragment, "悬浮窗透明度") { isReward ->
            if (isReward) {
                LogUtils.verbose("AnalyticsConfig", "eventId=mine_transparency_click_video")
                val videoApp = App.instance
                TCAgent.onEvent(videoApp, "mine_transparency_click_video")
                MobclickAgent.onEvent(videoApp, "mine_transparency_click_video")
            }
            // Read when the callback runs, so a value changed between the click and the unlock is
            // the one shown.
            val transparent = fragment.viewModel.repository.floatWindowTransparent
            // Each alpha the callback receives goes straight into the repository and is not
            // checked or converted here.
            val floatWindowTransparentDialog = FloatWindowTransparentDialog(
                    transparent,
                    FloatWindowAlphaCallback { alpha ->
                            fragment.viewModel.repository.floatWindowTransparent = alpha
                    })
            // Shown on the fragment's child fragment manager, so the dialog is tied to that
            // fragment's lifecycle.
            floatWindowTransparentDialog.show(fragment.childFragmentManager, "float_window_transparent")
        }
    }
}
