/*
 * Pushes player events into the owner view model's mutable play state and progress values;
 * onPrepared ignores the duration it receives.
 */
package app.audio.local.viewmodel

import app.analytics.PlaybackCallback

/**
 * Maps playback events to playState codes: 1 prepared, 2 completed, 3 error.
 */
class PlayerCallbackAdapter(
    private val owner: AudioPacketViewModel,
) : PlaybackCallback {

    override fun onPrepared(duration: Long) {
        owner.playStateMutable.value = 1
    }

    override fun onError() {
        owner.playStateMutable.value = 3
    }

    override fun onProgress(position: Long) {
        owner.playProgressMutable.value = position.toInt()
    }

    override fun onCompletion() {
        owner.playStateMutable.value = 2
    }
}
