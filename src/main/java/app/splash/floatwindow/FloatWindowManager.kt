/*
 * Tracks at most one floating window: show builds one through the factory and adds it to its
 * WindowManager, dismiss removes it; a show while one is held does nothing.
 */
package app.splash.floatwindow

import android.content.Context
import com.almefen.sound.show.ui.floatwindow.VoiceChangeFloatWindow

/**
 * Holds the one floating window: shown through WindowManager at most once, removed on dismiss.
 */
object FloatWindowManager {
    var floatWindow: VoiceChangeFloatWindow? = null
        private set

    fun showFloatWindow(context: Context, factory: (Context) -> VoiceChangeFloatWindow) {
        if (floatWindow != null) {
            return
        }
        val window = factory(context)
        // getDefaultParams() sets mParams, which dragging updates later.
        window.windowManager.addView(window, window.getDefaultParams())
        floatWindow = window
    }

    fun dismissFloatWindow() {
        val window = floatWindow ?: return
        // Cleared before removeView, so even a throwing removal frees the manager for the next
        // show.
        floatWindow = null
        window.windowManager.removeView(window)
    }
}
