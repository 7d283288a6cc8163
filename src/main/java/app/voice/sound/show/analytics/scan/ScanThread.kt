/*
 * Runs one background pass: it wipes the table, queries MediaStore newest first, and inserts one
 * row per cursor row until the cursor ends or the scan is cancelled. It then notifies the
 * listener.
 */
package app.voice.sound.show.analytics.scan

import android.content.ContentUris
import android.provider.MediaStore
import app.analytics.LogUtils
import app.repo.AudioRepositoryImpl
import app.repo.db.VoiceRepository
import com.almefen.sound.show.App
import com.almefen.sound.show.repo.db.table.audio.AudioTraversal

/**
 * Lists the device's audio from MediaStore into `audio_traversal` (content uri and display name),
 * replacing what an earlier scan left. A cancelled scan stores nothing more and tells no one.
 */
class ScanThread : Thread() {
    /**
     * Volatile so that a cancel set from another thread is seen by the loop before the next row.
     */
    @Volatile
    var cancelled = false
    var listener: ScanManager.CompleteListener? = null

    override fun run() {
        try {
            val dao = AudioRepositoryImpl.getInstance().get(VoiceRepository::class.java).audioTraversalDao()
            // Clearing first keeps rows from a previous scan out of this one; if this call throws,
            // the query is skipped entirely.
            dao.deleteAll()
            val audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME)
            App.instance.contentResolver.query(
                audioUri, projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC"
            )?.use {
                while (!cancelled && it.moveToNext()) {
                    val uri = ContentUris.withAppendedId(audioUri, it.getLong(0))
                    // A null display name falls back to the uri's last segment, which is the
                    // appended id, and then to an empty string.
                    dao.insert(AudioTraversal(uri.toString(), it.getString(1) ?: uri.lastPathSegment ?: ""))
                }
            }
        } catch (e: Exception) {
            LogUtils.error("ScanManager", "scan local audio error", e)
        }
        // Also reached after a caught exception, so the listener still hears of a failed scan
        // unless the scan was cancelled.
        if (!cancelled) listener?.complete()
    }
}
