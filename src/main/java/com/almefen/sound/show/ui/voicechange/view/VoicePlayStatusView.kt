/*
 * Shows a play or stop icon over a circular progress view, and forwards taps on the icon to a
 * replaceable callback. setStatus switches the icon and always cancels and clears any running
 * progress animation first. Status 0 then starts a new ValueAnimator and stores it on the progress
 * view, so the next call can cancel it.
 */
package com.almefen.sound.show.ui.voicechange.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.voice.widget.PlayProgressUpdater
import com.almefen.sound.show.R

class VoicePlayStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val statusImage:AppCompatImageView
    private val progressView:VoicePlayProgressView

    /**
     * Defaults to the shared no-op action, so a tap before a listener is assigned does nothing.
     */
    var clickListener:() -> Unit = EmptyClickAction.instance

    init {
        statusImage = AppCompatImageView(context, attrs, defStyleAttr)
        progressView = VoicePlayProgressView(context)
        // The progress view is added before the image, so the icon is drawn on top and receives
        // the clicks.
        addView(progressView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        statusImage.setImageResource(R.drawable.voice_play)
        addView(statusImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        statusImage.setOnClickListener {
            clickListener()
        }
    }

    // <播放状态，播放时长>
    fun setStatus(pair:Pair<Int, Long>) {
        // Only 1 and 0 are handled; any other status value leaves the icon and animation
        // unchanged.
        when (pair.first) {
            1 -> {
                statusImage.setImageResource(R.drawable.voice_play)
                progressView.progressAnimator?.cancel()
                progressView.progressAnimator = null
                progressView.sweepAngle = 0f
                progressView.invalidate()
            }
            0 -> {
                statusImage.setImageResource(R.drawable.voice_stop)
                val duration = pair.second
                progressView.progressAnimator?.cancel()
                progressView.progressAnimator = null
                progressView.sweepAngle = 0f
                progressView.invalidate()

                // Animates from 0 to 360 over the given duration in milliseconds; for example,
                // 3000 reaches 360 after three seconds.
                val animator = ValueAnimator.ofInt(0, 360)
                animator.duration = duration
                animator.addUpdateListener(PlayProgressUpdater(progressView, duration))
                animator.start()
                // Kept on the progress view so a later setStatus can cancel this animator before
                // starting another.
                progressView.progressAnimator = animator
            }
        }
    }
}
