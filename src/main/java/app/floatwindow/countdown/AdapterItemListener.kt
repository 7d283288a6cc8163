/*
 * Applies selection changes to a VoiceAdapter. Each callback sets selectedIndex, where -1 means no
 * selection, and then redraws every row. This runs on the main thread, so callers on any thread
 * can use it.
 */
package app.floatwindow.countdown

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AdapterItemListener(private val adapter: VoiceAdapter) : VoiceAdapter.ItemListener {

    override fun onSelectionCleared() {
        GlobalScope.launch(context = Dispatchers.Main) {
            adapter.selectedIndex = -1
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPositionSelected(position: Int) {
        GlobalScope.launch(context = Dispatchers.Main) {
            adapter.selectedIndex = position
            adapter.notifyDataSetChanged()
        }
    }
}
