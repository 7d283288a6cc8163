/*
 * Two-tab header that switches between human and background sounds. Clicks on either tab go
 * through TabClickListener to selectTabListener, which does nothing until setSelectTabListener
 * replaces it. setSelectTab only restyles the tabs and never calls the listener, so a caller must
 * call it itself to show the chosen tab.
 */
package com.almefen.sound.show.ui.voicechange.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.almefen.sound.show.R

class VoiceChangeModeTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Runs before selectTabListener's initializer below, which works because the click listeners
     * read that property only when clicked.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_voice_change_tab, this, true)
        findViewById<TextView>(R.id.text_human_sound_tab).setOnClickListener(TabClickListener(0, this))
        findViewById<TextView>(R.id.text_background_sound_tab).setOnClickListener(TabClickListener(1, this))
    }

    internal var selectTabListener: (index: Int) -> Unit = NoOpTabListener

    fun setSelectTabListener(listener: (index: Int) -> Unit) {
        selectTabListener = listener
    }

    /**
     * Index 0 highlights the human tab; any other value highlights the background tab. The
     * selected one gets the underline drawable at its bottom, white text and 17 sp, while the
     * other loses its drawables and drops to 13 sp in the muted color.
     */
    fun setSelectTab(index: Int) {
        if (index == 0) {
            findViewById<TextView>(R.id.text_human_sound_tab)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.view_human_sound_line)
            findViewById<TextView>(R.id.text_human_sound_tab).setTextColor(context.getColor(R.color.white))
            findViewById<TextView>(R.id.text_human_sound_tab).textSize = 17F
            findViewById<TextView>(R.id.text_background_sound_tab)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            findViewById<TextView>(R.id.text_background_sound_tab).setTextColor(context.getColor(R.color.textRatingColor))
            findViewById<TextView>(R.id.text_background_sound_tab).textSize = 13F
        } else {
            findViewById<TextView>(R.id.text_background_sound_tab)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.view_human_sound_line)
            findViewById<TextView>(R.id.text_background_sound_tab).setTextColor(context.getColor(R.color.white))
            findViewById<TextView>(R.id.text_background_sound_tab).textSize = 17F
            findViewById<TextView>(R.id.text_human_sound_tab)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            findViewById<TextView>(R.id.text_human_sound_tab).setTextColor(context.getColor(R.color.textRatingColor))
            findViewById<TextView>(R.id.text_human_sound_tab).textSize = 13F
        }
    }

}
