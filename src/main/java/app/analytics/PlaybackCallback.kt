/*
 * Listener for SoundPlayer events; onPrepared gets the duration in seconds.
 */
package app.analytics

interface PlaybackCallback {
    fun onError()

    fun onProgress(progress: Long)

    fun onPrepared(duration: Long)

    fun onCompletion()
}
