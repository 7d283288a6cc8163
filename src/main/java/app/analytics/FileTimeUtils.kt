/*
 * Measures WAV files from their chunk headers and hands any other file to MediaMetadataRetriever,
 * where a failure or missing duration gives 0; getExtension maps a MIME type to an extension, or
 * to an empty string when the type is unknown.
 */
package app.analytics

import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import java.io.File
import java.io.RandomAccessFile

object FileTimeUtils {

    /**
     * Duration of an audio file in ms, 0 when unknown. A WAV's is read from its header.
     */
    @JvmStatic
    fun getFileTime(path: String): Long {
        val file = File(path)
        if (!file.isFile) return 0
        // A WAV result returns here even when it is 0 because no data chunk was found, and the
        // retriever is never made.
        wavTime(file)?.let { return it }
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            retriever.release()
        }
    }

    // RIFF/WAVE: data bytes * 1000 / byte rate of the "fmt " chunk; null when not a WAV
    private fun wavTime(file: File): Long? = RandomAccessFile(file, "r").use { raf ->
        val head = ByteArray(12)
        if (raf.read(head) < 12 || String(head, 0, 4) != "RIFF" || String(head, 8, 4) != "WAVE") return null
        var byteRate = 0L
        val chunk = ByteArray(8)
        while (raf.read(chunk) == 8) {
            val id = String(chunk, 0, 4)
            val size = le(chunk, 4)
            if (id == "fmt ") {
                val fmt = ByteArray(12)
                raf.readFully(fmt)
                byteRate = le(fmt, 8)
                // Steps back over the 12 fmt bytes just read, then skips the whole chunk plus a
                // pad byte when size is odd, since RIFF pads chunks to even length.
                raf.seek(raf.filePointer - 12 + size + (size and 1))
            } else if (id == "data") {
                val left = raf.length() - raf.filePointer
                // A size of 0 or one past the end counts as the rest of the file; e.g. 88200 data
                // bytes at byte rate 176400 give 500 ms.
                val bytes = if (size in 1..left) size else left
                return if (byteRate > 0) bytes * 1000 / byteRate else 0
            } else {
                raf.seek(raf.filePointer + size + (size and 1))
            }
        }
        0
    }

    /**
     * Masking each byte with 0xff avoids sign extension, so the bytes FF FF FF FF read as
     * 4294967295 rather than -1.
     */
    private fun le(b: ByteArray, at: Int): Long =
        (b[at].toLong() and 0xff) or ((b[at + 1].toLong() and 0xff) shl 8) or
                ((b[at + 2].toLong() and 0xff) shl 16) or ((b[at + 3].toLong() and 0xff) shl 24)

    @JvmStatic
    fun getExtension(mime: String): String = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: ""
}
