package app.skin

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import o.w.r_2

class SpacingItemDecoration : RecyclerView.l() {
    override fun a(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.y_2
    ) {
        val params = view.layoutParams as RecyclerView.n
        params.a()
        // Reset first so top and bottom stay 0.
        outRect.set(0, 0, 0, 0)
        // Even positions get 10 left and 5 right, odd positions the reverse, both passed through
        // r_2.c.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = r_2.c(10f)
            outRect.right = r_2.c(5f)
        } else {
            outRect.left = r_2.c(5f)
            outRect.right = r_2.c(10f)
        }
    }
}
