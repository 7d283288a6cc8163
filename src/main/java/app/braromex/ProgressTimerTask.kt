package app.braromex

import app.analytics.LogUtils
import app.analytics.SoundPlayer
import java.util.TimerTask

/**
 * Runs on each timer tick, on the timer's thread, posting SoundPlayer.getProgress() into the view
 * model's progress value.
 */
class ProgressTimerTask(private val viewModel: BraroMexViewModel) : TimerTask() {
    private var last = 0

    override fun run() {
        val progress = SoundPlayer.getProgress()
        LogUtils.debug("progress", progress.toString())
        viewModel.progress.postValue(progress)
        // Playback has ended once progress falls back to 0 after a tick that was above 0.
        if (last > 0 && progress == 0) {
            LogUtils.debug("progress", "complete")
            viewModel.timerTask?.cancel()
        }
        last = progress
    }
}
