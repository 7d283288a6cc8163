/*
 * Forwards each tab type unchanged to panel.loadTab, keeping the panel referenced for as long as
 * the listener lives.
 */
package app.floatwindow.countdown

/**
 * Lets the panel's tab loading be passed wherever an (Int) -> Unit callback is expected.
 */
class TabLoadListener(private val panel: VoiceChangePanel) : (Int) -> Unit {
    override fun invoke(type: Int) {
        panel.loadTab(type)
    }
}
