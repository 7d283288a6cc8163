/*
 * Plays one audio path at a time through a single shared MediaPlayer and reports to one callback.
 * play resets the player and prepares the source asynchronously. The prepared listener then starts
 * playback and begins a handler message that repeats every second to report the remaining time.
 * Completion, error and stop remove that message, and completion or error also drop the callback.
 */
package app.analytics

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message

object SoundPlayer {

    private var listener: PlaybackCallback? = null



    private val audioAttributes: AudioAttributes

    private var mediaPlayer: MediaPlayer

    init {
        val builder = AudioAttributes.Builder()
        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        builder.setFlags(2)
        builder.setUsage(AudioAttributes.USAGE_MEDIA)
        audioAttributes = builder.build()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setAudioAttributes(audioAttributes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer.setOnErrorListener(PlaybackErrorListener)
        mediaPlayer.setOnCompletionListener(PlaybackCompletionListener)
        mediaPlayer.setOnPreparedListener(PlaybackPreparedListener)
    }

    fun play(
            path: String,
            callback: PlaybackCallback?,
    ) {
        try {
            // An empty path returns before the callback is replaced, so the previous callback
            // stays registered.
            if (path.isEmpty()) {
                return
            }
            LogUtils.warning("SoundPlayerUtils", "path -- $path")
            this.listener = callback
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            // reset puts the player back into the idle state, which setDataSource requires even
            // after a stop.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop() {
        try {
            // This ends the progress reports, but the callback stays set until the next play call.
            progressHandler.removeMessages(SeekMessage)
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    object PlaybackErrorListener : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            LogUtils.debug(
                    "SoundPlayerUtils", "MediaPlayer onError what = $what extra = $extra"
            )
            mp.reset()
            listener?.onError()
            listener = null
            progressHandler.removeMessages(SeekMessage)
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true
        }
    }

    object PlaybackCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            listener?.onCompletion()
            listener = null
            progressHandler.removeMessages(SeekMessage)
        }
    }

    object PlaybackPreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            // Duration is in milliseconds, so dividing by 1000 gives whole seconds: 65400 ms
            // becomes 65. The progress call right after passes the full millisecond value.
            listener?.onPrepared(mp.duration / 1000L)
            mp.start()
            listener?.onProgress(mp.duration.toLong())
            progressHandler.removeMessages(SeekMessage)
            // Any earlier message is removed first, so only one loop runs.
            progressHandler.sendEmptyMessageDelayed(SeekMessage, SeekDuration)
        }
    }

    val progressHandler =
            @SuppressLint("HandlerLeak")
            object : Handler() {
                override fun handleMessage(msg: Message?) {
                    super.handleMessage(msg)
                    if (msg != null && msg.what == SeekMessage) {
                        listener?.let {
                            // Reports the remaining milliseconds: a duration of 10000 and a
                            // position of 3500 give 6500. A paused, stopped or failing player
                            // reports 0.
                            val progress = try {
								if (mediaPlayer.isPlaying && mediaPlayer.duration > 0) {
									 mediaPlayer.duration - mediaPlayer.currentPosition
								} else {
									 0
								}
							} catch (e: java.lang.Exception) {
								e.printStackTrace()
								 0
							}
                            it.onProgress(progress.toLong())
                        }
                        // The message reposts itself each second even without a callback, until
                        // completion, error or stop removes it.
                        sendEmptyMessageDelayed(SeekMessage, SeekDuration)
                    }
                }
            }

    fun getProgress(): Int {
        try {
            if (mediaPlayer.isPlaying && mediaPlayer.duration > 0) {
                val current = mediaPlayer.currentPosition
                val max = mediaPlayer.duration
                // Integer percent of elapsed time: position 3500 of 10000 gives 35. Multiplying
                // first keeps precision before the division truncates.
                return 100 * current / max
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return 0
    }

    private const val SeekMessage = 1
    private const val SeekDuration: Long = 1000L
}
