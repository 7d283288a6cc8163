/*
 * Wraps a Material BottomNavigationView inflated from a layout and forwards selections, as menu
 * item ids, to one replaceable Kotlin listener. Taps reach the listener through the view's own
 * callback. setSelectedItemId calls the listener itself and then marks the item checked. Until a
 * listener is set, selections go to a no-op.
 */
package com.almefen.sound.show.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.almefen.sound.show.R

class MainBottomNav @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val root: View = LayoutInflater.from(context).inflate(R.layout.layout_main_bottom_nav, this, true)
    /**
     * Starts as the shared no-op, so taps before a listener is set do nothing and no null check is
     * needed.
     */
    private var itemSelectedListener: (Int) -> Unit = NoOpItemSelectedListener

    init {
        root.findViewById<BottomNavigationView>(R.id.view_nav_bottom_main).apply {
            labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        }.setOnNavigationItemSelectedListener {
            val itemId = it.itemId
            itemSelectedListener.invoke(itemId)
            // Returning true lets the view show the tapped item as selected.
            true
        }
    }

    // 设置底部导航 item 选择监听
    fun setOnNavigationItemSelectedListener(listener: (Int) -> Unit) {
        // Replaces the previous listener rather than adding one, so only the last listener set
        // receives ids.
        itemSelectedListener = listener
    }

    // 设置选中项
    fun setSelectedItemId(@IdRes id: Int) {
        // The listener gets the id directly, before the view's selection changes. Checking the
        // menu item shows the selection without running the view's selection callback again.
        itemSelectedListener.invoke(id)
        root.findViewById<BottomNavigationView>(R.id.view_nav_bottom_main).apply {
            menu.findItem(id).isChecked = true
        }
    }

}
