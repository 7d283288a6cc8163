/*
 * Handles the share button of the save dialog: hands the saved file path, the second half of the
 * save result, to the shared RecordingMonitor, then opens the share panel anchored to the voice
 * toolbar.
 */
package app.voice

import androidx.appcompat.widget.Toolbar
import app.share.SharePanelHelper
import com.almefen.sound.show.R
import app.record.RecordingMonitor

class SaveAction(
    private val observer: SaveStateObserver,
    private val saveResult: Pair<Int, String>,
) : (() -> Unit) {
    override fun invoke() {
        RecordingMonitor.instance.updateSavePath(saveResult.second)
        val sharePanel = SharePanelHelper()
        sharePanel.showShareDialog(
            observer.activity,
            observer.activity.findViewById<Toolbar>(R.id.toolbar_voice),
        )
    }
}
