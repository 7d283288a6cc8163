/*
 * A SwitchCompat that recolors its thumb and track from the app's accent and primary colors each
 * time the skin library calls applySkin.
 */
package com.almefen.sound.show.ui.main.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.almefen.sound.show.R
import skin.support.widget.SkinCompatSupportable

class SkinCompactSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr), SkinCompatSupportable {

    override fun applySkin() {
        var uncheckedColor = ContextCompat.getColor(context, R.color.colorAccent)
        var checkedColor = ContextCompat.getColor(context, R.color.colorPrimary)
        // The unchecked state set comes first, and ColorStateList pairs each state set with the
        // color at the same index, so unchecked uses colorAccent and checked uses colorPrimary.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
        )
        var thumbColors = intArrayOf(uncheckedColor, checkedColor)
        var trackColors = intArrayOf(uncheckedColor, checkedColor)
        // Tinting is skipped when either drawable is missing.
        if (trackDrawable != null && thumbDrawable != null) {
            trackDrawable?.setTintList(ColorStateList(states, trackColors))
            thumbDrawable?.setTintList(ColorStateList(states, thumbColors))
        }
    }
}
