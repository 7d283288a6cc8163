/*
 * Replaces SkinActivity's adapter list with each emitted SkinBean list and redraws the whole
 * adapter, so the shown items match the latest emission.
 */
package app.skin

import com.almefen.sound.show.ui.main.activity.skin.SkinActivity
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import androidx.lifecycle.Observer

class SkinAdapterUpdater<T>(private val activity: SkinActivity) : Observer<T> {
    override fun onChanged(t: T) {
        activity.apply {
            val list = t as List<SkinBean>
            adapter.skinBeans.clear()
            adapter.skinBeans.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

}
