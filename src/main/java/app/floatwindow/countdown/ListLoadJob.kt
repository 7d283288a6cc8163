/*
 * Loads audio items from the supplied provider and appends them to the given container. It then
 * refreshes the panel with that container on the main thread.
 */
package app.floatwindow.countdown

import com.almefen.sound.show.repo.model.AudioAttribute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLoadJob(
    private val panel: VoiceChangePanel,
    private val dataProvider: Function0<Any>,
    private val container: ArrayList<AudioAttribute>
) {
    suspend fun load() {
        // The provider runs on the caller's dispatcher, and its result is cast unchecked to a
        // list.
        val data = dataProvider.invoke() as List<AudioAttribute>
        container.addAll(data)
        withContext(Dispatchers.Main) { panel.updateList(container) }
    }
}
