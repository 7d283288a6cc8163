/*
 * Toggles one entry in the adapter's selection list when its row is tapped and has the adapter
 * rebind that row. Removal is always allowed. Adding is refused once five entries are selected.
 */
package app.localaudio

import android.view.View
import android.widget.Toast
import app.analytics.LogUtils
import com.almefen.sound.show.repo.db.table.audio.AudioTraversal

class SelectClickListener(
    private val itemView: View,
    private val adapter: LocalAudioAdapter,
    private val traversal: AudioTraversal,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (adapter.selectedTraversals.contains(traversal)) {
            adapter.selectedTraversals.remove(traversal)
            adapter.notifyItemChanged(position)
        } else {
            // With five already selected, tapping an unselected row only shows a toast and leaves
            // the list and the row unchanged.
            if (adapter.selectedTraversals.size >= 5) {
                Toast.makeText(itemView.context, "同时导入音频不能大于5个", Toast.LENGTH_SHORT).show()
            } else {
                adapter.selectedTraversals.add(traversal)
                adapter.notifyItemChanged(position)
                LogUtils.debug("position", "position=$position")
            }
        }
    }
}
