package app.braromex

import app.analytics.LogUtils
import app.analytics.SoundPlayer
import java.util.TimerTask

/**
 * Runs on each timer tick, copying SoundPlayer.progress into the view model's progress value.
 */
class ProgressTimerTask(private val presenter: BraroMexViewModel) : TimerTask() {
    override fun run() {
        LogUtils.debug("progress", SoundPlayer.progress.toString())
        presenter.progress.value = SoundPlayer.progress
        if (presenter.progress.value!! > 0 && SoundPlayer.progress == 0) {
            LogUtils.debug("progress", "complete")
            presenter.timerTask?.cancel()
        }
    }
}
