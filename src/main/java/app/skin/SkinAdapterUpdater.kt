package app.skin

import com.almefen.sound.show.ui.main.activity.skin.SkinActivity
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import o.m.w_2

class SkinAdapterUpdater<T>(private val activity: SkinActivity) : w_2<T> {
    override fun a(t: T) {
        activity.apply {
            val list = t as List<SkinBean>
            // Clearing first replaces the adapter's list instead of appending; an empty result
            // leaves it empty.
            adapter.skinBeans.clear()
            adapter.skinBeans.addAll(list)
            adapter.a_4.b()
        }
    }

}
