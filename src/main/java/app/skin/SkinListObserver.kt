/*
 * Copies each emitted SkinBean list into SkinActivity's own skinBeans list, clearing that list
 * first; unlike SkinAdapterUpdater, it does not notify any adapter.
 */
package app.skin

import com.almefen.sound.show.ui.main.activity.skin.SkinActivity
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import androidx.lifecycle.Observer

class SkinListObserver<T>(private val activity: SkinActivity) : Observer<T> {
    override fun onChanged(t: T) {
        val skinBeans = t as List<SkinBean>
        activity.skinBeans.clear()
        activity.skinBeans.addAll(skinBeans)
    }
}
