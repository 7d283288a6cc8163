/*
 * Wraps a fixed-size VideoView that plays share_help_video.mp4 from the external app cache
 * directory. The completion, error and prepare listeners are set in init, so they are in place
 * before a host calls playLocalVideo. On completion, playback restarts from the beginning. On a
 * playback error, the VideoView is hidden.
 */
package com.almefen.sound.show.ui.main.activity

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import app.analytics.AppStorageUtil
import app.analytics.LogUtils
import app.util.AppUtils
import java.io.File
import kotlin.jvm.JvmOverloads

class ShareHelpVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defAttr: Int = 0
) : FrameLayout(context, attrs, defAttr) {

    val videoView = VideoView(context)

    init {
        // The size is fixed at 200 by 320, each value passed through AppUtils.dpToPx.
        val params = LayoutParams(
            AppUtils.dpToPx(200.0f),
            AppUtils.dpToPx(320.0f)
        )
        addView(videoView, params)
        // Loop the video from the start once it finishes
        videoView.setOnCompletionListener {
            LogUtils.warning("videoView", "onComplete listener")
            videoView.seekTo(0)
            videoView.start()
        }
        // Returning true marks the error as handled, so the completion listener is not called and
        // the loop does not restart after a failure.
        videoView.setOnErrorListener { mp, what, extra ->
            LogUtils.warning("videoView", "onError listener, what:$what, extra:$extra")
            videoView.visibility = View.GONE
            true
        }
        videoView.setOnPreparedListener(PreparedListener)
    }

    /**
     * A single object shared by every instance; it only logs.
     */
    object PreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            LogUtils.warning("videoView", "onPrepared listener")
        }
    }

    /**
     * Checks the same path that playLocalVideo builds.
     */
    fun hasLocalVideo(): Boolean {
        val file = File(AppStorageUtil.getExternalAppCacheDir(null), "share_help_video.mp4")
        return file.exists()
    }

    fun playLocalVideo() {
        LogUtils.warning("videoView", "setVideoUri")
        val file = File(AppStorageUtil.getExternalAppCacheDir(null), "share_help_video.mp4")
        if (file.exists().not()) {
            LogUtils.warning("videoView", "file not exists, ${file.absolutePath}")
            videoView.visibility = View.GONE
        }
        // VideoView prepares asynchronously, so calling start right away makes playback begin once
        // preparation ends.
        videoView.setVideoPath(file.absolutePath)
        videoView.start()
    }
}
