/*
 * Default tab callback that ignores the selected index.
 */
package com.almefen.sound.show.ui.voicechange.view

object NoOpTabListener : (Int) -> Unit {
    override fun invoke(index: Int) {
    }

}
