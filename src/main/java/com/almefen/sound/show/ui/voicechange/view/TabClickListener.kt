/*
 * Sends a click on tab 0 or 1 to the tab view's current selectTabListener, read at click time;
 * other indices do nothing.
 */
package com.almefen.sound.show.ui.voicechange.view

import android.view.View

class TabClickListener(private val index: Int, private val tab: VoiceChangeModeTab) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                tab.selectTabListener.invoke(0)
            }
            1 -> {
                tab.selectTabListener.invoke(1)
            }
        }
    }

}
