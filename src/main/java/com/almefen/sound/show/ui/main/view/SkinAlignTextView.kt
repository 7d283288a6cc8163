package com.almefen.sound.show.ui.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import me.codeboy.android.aligntextview.CBAlignTextView
import x.a.j.a
import x.a.j.g
import x.a.j.h

class SkinAlignTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CBAlignTextView(context, attrs), g {

    private val skinTextHelper: h = h.a(this)
    private val skinBackgroundHelper: a = a(this)

    /**
     * Background attributes are read before text attributes.
     */
    init {
        skinBackgroundHelper.a(attrs, defStyleAttr)
        skinTextHelper.a(attrs, defStyleAttr)
    }

    /**
     * Reapplies the background helper, then the text helper.
     */
    override fun c() {
        skinBackgroundHelper.a()
        skinTextHelper.c()
    }

    override fun setBackgroundResource(@DrawableRes resId: Int) {
        super.setBackgroundResource(resId)
        // The helper keeps resId after the normal set, so later c() calls use it.
        skinBackgroundHelper.b = resId
        skinBackgroundHelper.a()
    }

    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Int, top: Int, end: Int, bottom: Int
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        // Both compound-drawable setters pass the ids on after the default call.
        skinTextHelper.a(start, top, end, bottom)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Int, top: Int, right: Int, bottom: Int
    ) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        skinTextHelper.apply {
            e = left
            g = top
            f = right
            d = bottom
        }.b()
    }

    /**
     * Routes through the two-argument overload, so the text helper sees every appearance change.
     */
    override fun setTextAppearance(resId: Int) {
        setTextAppearance(context, resId)
    }

    override fun setTextAppearance(context: Context?, resId: Int) {
        super.setTextAppearance(context, resId)
        skinTextHelper.a(context, resId)
    }
}
