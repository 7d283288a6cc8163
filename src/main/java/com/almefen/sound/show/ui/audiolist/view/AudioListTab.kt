/*
 * A skinnable strip of three text tabs that reports which one the user tapped. Construction reads
 * the text sizes and color from XML attributes and enlarges the first tab. applyTabSelection is
 * the one place that restyles every tab and records currentIndex. A click runs applyTabSelection
 * and then passes the index to the listener, while selectTab and refresh restyle without notifying
 * it. applySkin re-reads the theme color for the tab selected last.
 */
package com.almefen.sound.show.ui.audiolist.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics.LogUtils
import com.almefen.sound.show.R
import skin.support.widget.SkinCompatBackgroundHelper
import skin.support.widget.SkinCompatFrameLayout
import skin.support.widget.SkinCompatSupportable
import skin.support.widget.SkinCompatTextHelper

class AudioListTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr), View.OnClickListener, SkinCompatSupportable {

    /**
     * The order fixes the tab indices, so the index given to selectTab and to the listener is a
     * position in this array.
     */
    val tabIds =
        arrayOf(R.id.bt_online_list, R.id.bt_local_list, R.id.bt_voice_list)
    private var normalTextSize = 13f
    private var selectedTextSize = 17f
    private var tabTextColor = Color.WHITE

    lateinit var backgroundTintHelper: SkinCompatBackgroundHelper
    lateinit var textHelper: SkinCompatTextHelper

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_list_tab, this, true)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AudioListTab, defStyleAttr, 0)
        normalTextSize = typedArray.getFloat(
            R.styleable.AudioListTab_text_size_normal,
            normalTextSize
        )
        selectedTextSize = typedArray.getFloat(
            R.styleable.AudioListTab_text_size_selected,
            selectedTextSize
        )
        tabTextColor = typedArray.getColor(
            R.styleable.AudioListTab_text_color_selected,
            tabTextColor
        )
        // At first only the size marks index 0 as selected: every tab gets the same attribute
        // color and no indicator drawable until applyTabSelection runs.
        for (i in tabIds.indices) {
            val tab = findViewById<TextView>(tabIds[i])
            tab.setOnClickListener(this)
            if (i == 0) {
                tab.textSize = selectedTextSize
            } else {
                tab.textSize = normalTextSize
            }
            tab.setTextColor(tabTextColor)
        }
        typedArray.recycle()
        backgroundTintHelper = SkinCompatBackgroundHelper(this).apply {
            loadFromAttributes(attrs, defStyleAttr)
        }
        // Only the first tab's text is bound to the skin text helper; applySkin recolors the
        // current tab itself.
        textHelper = SkinCompatTextHelper.create(this.findViewById(tabIds[0])).apply {
            loadFromAttributes(attrs, defStyleAttr)
        }
    }

    private var tabSelectedListener: ((index: Int) -> Unit) = {
    }

    fun setOnTabSelectedListener(listener: (index: Int) -> Unit) {
        this.tabSelectedListener = listener
    }

    /**
     * Restyles without invoking the listener, unlike a click; the index must be 0 to 2, or the
     * array access throws.
     */
    fun selectTab(index: Int) {
        this.applyTabSelection(tabIds[index])
    }

    override fun onClick(v: View) {
        tabSelectedListener.invoke(applyTabSelection(v.id))
    }

    /**
     * Example: passing the id of bt_voice_list returns 2, makes that tab larger, gives it the
     * theme color and the img_tab_selected bottom drawable, and resets the other two. An id not in
     * tabIds leaves every tab unselected but still returns and stores 0.
     */
    fun applyTabSelection(id: Int): Int {
        var selectedIndex = 0
        for (i in tabIds.indices) {
            val tab = findViewById<TextView>(tabIds[i])
            if (id == tabIds[i]) {
                selectedIndex = i
                tab.textSize = selectedTextSize
                tab.setTextColor(
                    ContextCompat.getColor(
                        findViewById<View>(tabIds[0]).context,
                        R.color.theme_color_primary
                    )
                )
                tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.img_tab_selected)
            } else {
                tab.textSize = normalTextSize
                tab.setTextColor(
                    ContextCompat
                        .getColor(findViewById<View>(tabIds[0]).context,
                            R.color.color_666666
                        )
                )
                tab.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }
        }
        currentIndex = selectedIndex
        return selectedIndex
    }

    /**
     * Declared after the init block, so its initializer runs later and would reset to 0 any value
     * set during init; refresh and applySkin read it.
     */
    private var currentIndex = 0

    /** Restyles the strip for the tab selected last. */
    fun refresh() {
        applyTabSelection(tabIds[currentIndex])
    }

    override fun applySkin() {
        super.applySkin()
        // Only the current tab is recolored, because a skin change can alter the theme color;
        // unselected tabs keep the gray set earlier.
        val selectedTextColor = ContextCompat.getColor(
            findViewById<View>(tabIds[0]).context,
            R.color.theme_color_primary
        )
        LogUtils.debug("AudioListTab","applySkin $selectedTextColor")
        for (i in tabIds.indices) {
            val tab = findViewById<TextView>(tabIds[i])
            if (i == currentIndex) tab.setTextColor(selectedTextColor)
        }
        textHelper.applySkin()
    }
}
