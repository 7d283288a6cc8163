/*
 * Handles a tap on the volume setting. The tap is logged and sent as one event to both analytics
 * agents. MineFragment.showAdDialog is then called. In its callback a second event is recorded
 * when isReward is true, and a volume dialog opens, starting from the stored level. A choice does
 * three things in order: it saves the level, sets the system music stream to that share of its
 * maximum, and plays the view model's loaded clip so the new loudness can be heard. The sound pool
 * and the repository both come from the fragment's view model.
 */
package app.mine.listeners

import android.content.Context
import android.media.AudioManager
import android.view.View
import app.analytics.LogUtils
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.fragment.mine.MineFragment
import com.almefen.sound.show.ui.main.fragment.mine.SingleSelectDialog

class VolumeClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtils.verbose("AnalyticsConfig", "eventId=mine_volume_click")
        val app = App.instance
        TCAgent.onEvent(app, "mine_volume_click")
        MobclickAgent.onEvent(app, "mine_volume_click")

        // isReward tells whether the unlock happened through the video
        MineFragment.showAdDialog(fragment, "变声时音量") { isReward ->
            if (isReward) {
                LogUtils.verbose("AnalyticsConfig", "eventId=mine_volume_click_video")
                val videoApp = App.instance
                TCAgent.onEvent(videoApp, "mine_volume_click_video")
                MobclickAgent.onEvent(videoApp, "mine_volume_click_video")
            }
            // The stored level is an Int that also serves as the dialog's starting choice.
            val volume = fragment.viewModel.repository.volume
            val singleSelectDialog = SingleSelectDialog(
                    "选择音量",
                    R.array.volume,
                    volume,
                    SimpleSelectCallback { data ->
                            fragment.viewModel.also {
                                // Saved before the system volume is touched, so the choice is kept
                                // even if the later steps fail.
                                it.repository.volume = data
                                // Selected level as a fraction of the music stream's maximum volume
                                val rate = when (data) {
                                    // With a stream maximum of 15, a choice of 1 gives (15 *
                                    // 0.5f).toInt() = 7, and any value other than 0, 1 or 2 falls
                                    // through to 0.75f, giving 11.
                                    0 -> 0.1f
                                    1 -> 0.5f
                                    2 -> 1f
                                    else -> 0.75f
                                }
                                val audioManager = App.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                                // toInt truncates, so 15 * 0.1f gives 1. Flags 0 asks for no
                                // volume panel or system sound.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * rate).toInt(), 0)
                                // Plays the clip once at full left and right volume, priority 0,
                                // no loop and normal rate, as a sample of the new level.
                                it.soundPool.play(it.soundId, 1f, 1f, 0, 0, 1f);
                            }
                    })
            singleSelectDialog.show(fragment.childFragmentManager, "volume")
        }
    }
}
