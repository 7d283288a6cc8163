/*
 * Updates the like icon on DetailActivity's binding whenever the observed value changes. It casts
 * the value to Boolean and shows the selected drawable for true and the normal one for false.
 */
package app.skin

import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.activity.skin.DetailActivity
import androidx.lifecycle.Observer

class LikeStateObserver<T>(private val activity: DetailActivity): Observer<T> {
    override fun onChanged(t: T) {
        val isLike = t as Boolean
        // 已点赞 / 未点赞 对应的图标资源
        val imgId = if (isLike) {
            R.drawable.ic_collect_selected
        } else {
            R.drawable.ic_collect_normal
        }
        activity.binding.skinDetailLike.setImageResource(imgId)
    }
}
