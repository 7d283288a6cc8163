/*
 * Adapts FloatWindowTransparentDialog's transparency listener to a lambda and passes each alpha
 * value through unchanged.
 */
package app.mine.listeners

import com.almefen.sound.show.ui.main.fragment.mine.FloatWindowTransparentDialog

class FloatWindowAlphaCallback(private val callback: (Float) -> Unit) : FloatWindowTransparentDialog.OnTransparencyChangeListener  {
    override fun onAlphaChanged(alpha: Float) {
        callback(alpha)
    }
}
