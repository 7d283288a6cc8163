/*
 * Resolves color resource ids through App.instance for callers that hold no Context.
 */
package support.res

import androidx.core.content.ContextCompat
import com.almefen.sound.show.App

object ColorResources {
    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(App.instance, id)
}
