/*
 * Adapts an (Int) -> Unit callback into a write of fragment.settings.floatWindowIconSize, holding
 * a reference to the fragment.
 */
package app.mine.listeners

import com.almefen.sound.show.ui.main.fragment.mine.MineFragment

/**
 * Saves the given value as floatWindowIconSize. No range check or clamping is done here.
 */
class IconSizeSaveFunction(private val fragment: MineFragment) : (Int) -> Unit {
    override fun invoke(value: Int) {
        fragment.settings.floatWindowIconSize = value
    }
}
