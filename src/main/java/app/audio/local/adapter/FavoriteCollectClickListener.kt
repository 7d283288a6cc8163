/*
 * Toggles a favorite's collect flag, redraws only its star through the "collect" payload, then
 * reports the new state to the adapter's listener.
 */
package app.audio.local.adapter

import android.view.View
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean

class FavoriteCollectClickListener(
    val adapter: FavoriteListAdapter,
    val bean: BraroMexBean,
    holder: FavoriteViewHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        bean.isCollect = !bean.isCollect
        adapter.notifyItemChanged(position, "collect")
        adapter.mListener?.onCollectClick?.invoke(bean, position)
    }
}
