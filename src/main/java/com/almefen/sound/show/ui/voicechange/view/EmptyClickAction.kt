/*
 * Shared no-op function object, used as a default click callback.
 */
package com.almefen.sound.show.ui.voicechange.view

class EmptyClickAction private constructor() : () -> Unit {

    override fun invoke() {
    }

    companion object {
        val instance = EmptyClickAction()
    }
}
