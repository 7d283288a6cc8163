/*
 * Adds skin support to CBAlignTextView. Two skin helpers read background and text attributes at
 * construction and reapply them when applySkin runs. The overridden setters report each later
 * background, compound drawable and text appearance change to the matching helper, so a skin
 * switch reapplies the current resources. Each override calls super first and then passes the
 * resource ids to the helper.
 */
package com.almefen.sound.show.ui.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import me.codeboy.android.aligntextview.CBAlignTextView
import skin.support.widget.SkinCompatBackgroundHelper
import skin.support.widget.SkinCompatSupportable
import skin.support.widget.SkinCompatTextHelper

class SkinAlignTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CBAlignTextView(context, attrs), SkinCompatSupportable {

    private val skinTextHelper: SkinCompatTextHelper = SkinCompatTextHelper.create(this)
    private val skinBackgroundHelper: SkinCompatBackgroundHelper = SkinCompatBackgroundHelper(this)

    init {
        // Both helpers exist by now, because property initializers run before this block in
        // declaration order.
        skinBackgroundHelper.loadFromAttributes(attrs, defStyleAttr)
        skinTextHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    override fun applySkin() {
        skinBackgroundHelper.applySkin()
        skinTextHelper.applySkin()
    }

    override fun setBackgroundResource(@DrawableRes resId: Int) {
        super.setBackgroundResource(resId)
        // The helper keeps resId after the normal set, so later applySkin() calls use it.
        skinBackgroundHelper.onSetBackgroundResource(resId)
    }

    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Int, top: Int, end: Int, bottom: Int
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        skinTextHelper.onSetCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Int, top: Int, right: Int, bottom: Int
    ) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        skinTextHelper.onSetCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    override fun setTextAppearance(resId: Int) {
        // Routes the one-argument form through the two-argument override, so the text helper is
        // told about either call.
        setTextAppearance(context, resId)
    }

    override fun setTextAppearance(context: Context?, resId: Int) {
        super.setTextAppearance(context, resId)
        skinTextHelper.onSetTextAppearance(context, resId)
    }
}
