package app.skin

import com.almefen.sound.show.ui.main.activity.skin.DetailActivity
import o.m.w_2

class LikeCountObserver<T>(private val activity: DetailActivity) : w_2<T>{
    override fun a(t: T) {
        // A null or non-Int value throws here; the count shows as plain digits.
        val count = t as Int
        activity.binding.skinDetailLikeCount.text = count.toString()
    }
}
