/*
 * Fetches the collected audio list on the IO dispatcher, then assigns it to the owner's audio list
 * back on the calling context.
 */
package app.audio.local.viewmodel

import app.repo.AudioRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshAudioListJob(
    private val owner: AudioPacketViewModel,
) {
    suspend fun run() {
        owner.audioListMutable.value = withContext(Dispatchers.IO) {
            AudioRepositoryImpl.getInstance().getCollectList()
        }
    }
}
