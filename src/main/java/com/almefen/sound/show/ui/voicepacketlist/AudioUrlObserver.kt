/*
 * Singleton observer that passes each non-null, non-empty URL to RecordingMonitor as its save
 * path, ignoring null or empty values.
 */
package com.almefen.sound.show.ui.voicepacketlist

import androidx.lifecycle.Observer
import app.record.RecordingMonitor

class AudioUrlObserver : Observer<String?> {

    override fun onChanged(fileUrl: String?) {
        if (!fileUrl.isNullOrEmpty()) {
            RecordingMonitor.instance.updateSavePath(fileUrl)
        }
    }

    companion object {
        val instance = AudioUrlObserver()
    }
}
