/*
 * Handles a tap on the noise-reduction setting in the same order as the delay listener. It logs a
 * click event to LogUtils, TCAgent and MobclickAgent, shows the ad dialog, and logs a video event
 * in its callback when isVideo is true. It then opens a SingleSelectDialog over
 * R.array.noise_reduction_mode.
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

class NoiseClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        LogUtils.verbose(
            "AnalyticsConfig",
            "eventId=mine_reducenoise_click"
        );
        TCAgent.onEvent(
            App.instance,
            "mine_reducenoise_click"
        );
        MobclickAgent.onEvent(
            App.instance, "mine_reducenoise_click"
        );
        MineFragment.showAdDialog(fragment,"录音时降噪") { isVideo ->
            if (isVideo) {
                LogUtils.verbose(
                    "AnalyticsConfig",
                    "eventId=mine_reducenoise_click_video"
                );
                TCAgent.onEvent(
                    App.instance,
                    "mine_reducenoise_click_video"
                );
                MobclickAgent.onEvent(
                    App.instance, "mine_reducenoise_click_video"
                );
            }
            // The saved mode is used directly as a row index, and NoiseModeCallback stores the
            // picked row back unchanged. For example, a saved 2 preselects the third row.
            val pos = fragment.settings.noiseReduction
            val dialog = SingleSelectDialog("选择模式", R.array.noise_reduction_mode, pos, NoiseModeCallback() { mode ->
                fragment.settings.noiseReduction = mode
            })
            dialog.show(fragment.childFragmentManager, "noise_reduction")
        }


    }
}
