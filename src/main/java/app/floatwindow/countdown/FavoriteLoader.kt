/*
 * Fetches favorites from the repository on the caller's dispatcher. Then, on the main thread, it
 * appends them to panel.tabTwoItems and refreshes the panel with that whole list.
 */
package app.floatwindow.countdown

import app.analytics.LogUtils
import app.repo.AudioRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteLoader(private val panel: VoiceChangePanel) {
    suspend fun load() {
        val favorites = AudioRepositoryImpl.getInstance().getFavorites()
        withContext(Dispatchers.Main) {
            // Existing items are kept, so repeated loads add duplicates.
            panel.tabTwoItems!!.addAll(favorites)
            LogUtils.debug("loadFavoriteData", favorites.toString())
            panel.updateList(panel.tabTwoItems!!)
        }
    }
}
