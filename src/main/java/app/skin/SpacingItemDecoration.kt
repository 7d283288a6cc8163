/*
 * Sets each RecyclerView item's left and right offsets from the parity of its layout position,
 * leaving top and bottom at zero.
 */
package app.skin

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        params.viewAdapterPosition
        // Reset first so that no offsets from an earlier use of outRect carry over into top and
        // bottom.
        outRect.set(0, 0, 0, 0)
        // Even positions get 10 left and 5 right, odd positions the reverse, both passed through
        // AppUtils.dpToPx.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = AppUtils.dpToPx(10f)
            outRect.right = AppUtils.dpToPx(5f)
        } else {
            outRect.left = AppUtils.dpToPx(5f)
            outRect.right = AppUtils.dpToPx(10f)
        }
    }
}
