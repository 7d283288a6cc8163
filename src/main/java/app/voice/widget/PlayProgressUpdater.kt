/*
 * Drives a VoicePlayProgressView from a ValueAnimator: each frame's value becomes its sweepAngle
 * and the view is redrawn.
 */
package app.voice.widget

import android.animation.ValueAnimator
import com.almefen.sound.show.ui.voicechange.view.VoicePlayProgressView

class PlayProgressUpdater(
    private val progressView: VoicePlayProgressView,
    duration: Long,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must emit Int values, such as one from ValueAnimator.ofInt, or this cast
        // throws ClassCastException.
        val value = animation.animatedValue as Int

        progressView.sweepAngle = value.toFloat()
        progressView.invalidate()
    }
}
