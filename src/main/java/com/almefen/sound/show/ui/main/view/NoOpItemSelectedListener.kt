/*
 * A stateless listener that ignores every id; MainBottomNav uses it until a real listener is set.
 */
package com.almefen.sound.show.ui.main.view

internal object NoOpItemSelectedListener : (Int) -> Unit {
    override fun invoke(id: Int) = Unit
}
