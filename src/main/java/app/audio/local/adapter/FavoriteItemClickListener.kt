/*
 * Toggles play selection for a favorite row. A second click on the selected row stops the sound
 * and clears the selection; any other click marks the row and asks the listener to play it.
 */
package app.audio.local.adapter

import android.view.View
import app.analytics.LogUtils
import app.analytics.SoundPlayer
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean

class FavoriteItemClickListener(
    val adapter: FavoriteListAdapter,
    val bean: BraroMexBean,
    holder: FavoriteViewHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        LogUtils.warning(adapter.tag, "url -- ${bean.url}, file -- ${bean.fileUrl}")
        if (adapter.selectedPosition == position) {
            SoundPlayer.stop()
            adapter.notifyItemChanged(adapter.selectedPosition)
            adapter.selectedPosition = -1
            return
        }
        adapter.selectedPosition = position
        // Redraws every row, so the previously selected row loses its playing icon.
        adapter.notifyDataSetChanged()
        adapter.mListener?.onItemClick?.invoke(bean, position)
    }
}
