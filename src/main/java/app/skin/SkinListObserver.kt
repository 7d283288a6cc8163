package app.skin

import com.almefen.sound.show.ui.main.activity.skin.SkinActivity
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import o.m.w_2

class SkinListObserver<T>(private val activity: SkinActivity) : w_2<T> {
    override fun a(t: T) {
        val skinBeans = t as List<SkinBean>
        // Replaces the contents in place, so anything sharing this list sees them.
        activity.skinBeans.clear()
        activity.skinBeans.addAll(skinBeans)
    }
}
