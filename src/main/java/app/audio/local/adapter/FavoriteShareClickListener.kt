/*
 * Forwards a share click on a favorite row, with its bean and bound position, to the adapter
 * listener if one is set.
 */
package app.audio.local.adapter

import android.view.View
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean

class FavoriteShareClickListener(
    val adapter: FavoriteListAdapter,
    val bean: BraroMexBean,
    holder: FavoriteViewHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.mListener?.onShareClick?.invoke(bean, position)
    }
}
