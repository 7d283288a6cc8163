package app.audio.local.viewmodel

import app.analytics.PlaybackCallback

/**
 * Maps playback events to downloadDone codes: 1 prepared, 2 completed, 3 error.
 */
class PlayerCallbackAdapter(
    private val owner: AudioPacketViewModel,
) : PlaybackCallback {

    override fun onPrepared(duration: Long) {
        owner.downloadDoneMutable.value = 1
    }

    override fun onError() {
        owner.downloadDoneMutable.value = 3
    }

    override fun onProgress(position: Long) {
        owner.downloadPositionMutable.value = position.toInt()
    }

    override fun onCompletion() {
        owner.downloadDoneMutable.value = 2
    }
}
