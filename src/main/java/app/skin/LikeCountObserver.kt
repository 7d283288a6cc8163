/*
 * Shows each value emitted to this observer as the like count text on DetailActivity's binding,
 * after casting the value to Int.
 */
package app.skin

import com.almefen.sound.show.ui.main.activity.skin.DetailActivity
import androidx.lifecycle.Observer

class LikeCountObserver<T>(private val activity: DetailActivity) : Observer<T>{
    override fun onChanged(t: T) {
        val count = t as Int
        activity.binding.skinDetailLikeCount.text = count.toString()
    }
}
