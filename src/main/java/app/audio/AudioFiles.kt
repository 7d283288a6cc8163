/*
 * WAV and raw PCM helpers: AudioFileInfo.fromFile walks the RIFF chunks to find the format and
 * where the sample bytes start, copyBytes and mixPcm move bytes between RandomAccessFiles from
 * wherever each one is already positioned, and pcmToWav wraps headerless PCM in a header written
 * by WavFileWriter. The copy functions never seek, so callers must place each file first.
 */
package app.audio

import android.media.AudioFormat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Format and data position of a WAV file, read from its RIFF chunks.
 */
data class AudioFileInfo(
    val path: String,
    val sampleRate: Int,
    val channels: Int,
    val bitsPerSample: Int,
    val dataOffset: Long,
    val dataLength: Long,
) {
    companion object {
        /**
         * Throws IOException for a non-RIFF/WAVE file or for one without a data chunk; the format
         * fields stay 0 if data comes before fmt.
         */
        fun fromFile(file: File): AudioFileInfo {
            RandomAccessFile(file, "r").use { raf ->
                val head = ByteArray(12)
                raf.readFully(head)
                if (String(head, 0, 4) != "RIFF" || String(head, 8, 4) != "WAVE") {
                    throw IOException("not a WAV file: $file")
                }
                var sampleRate = 0
                var channels = 0
                var bits = 0
                val chunk = ByteArray(16)
                while (raf.filePointer + 8 <= raf.length()) {
                    raf.readFully(chunk, 0, 8)
                    val id = String(chunk, 0, 4)
                    val size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xffffffffL
                    // Taken before the body is read; odd sizes get a pad byte, so a chunk of size
                    // 17 skips 18 bytes.
                    val next = raf.filePointer + size + (size and 1)
                    if (id == "fmt ") {
                        // Only the 16 base bytes of fmt are read; any extra fmt bytes are skipped
                        // by the seek to next.
                        raf.readFully(chunk, 0, 16)
                        val fmt = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN)
                        channels = fmt.getShort(2).toInt()
                        sampleRate = fmt.getInt(4)
                        bits = fmt.getShort(14).toInt()
                    } else if (id == "data") {
                        // A size left at 0 (header never patched) or past the end means "up to the end".
                        val rest = raf.length() - raf.filePointer
                        val length = if (size == 0L || size > rest) rest else size
                        // filePointer is just past the data chunk header, so dataOffset is the
                        // first sample byte, e.g. 44 for a file with only base-size fmt and data
                        // chunks.
                        return AudioFileInfo(file.absolutePath, sampleRate, channels, bits, raf.filePointer, length)
                    }
                    raf.seek(next)
                }
                throw IOException("no data chunk: $file")
            }
        }
    }
}

/**
 * Copies up to count bytes from src's position to dst's position; stops early at the end of src.
 */
fun copyBytes(src: RandomAccessFile, dst: RandomAccessFile, count: Int) {
    val buffer = ByteArray(16384)
    var left = count
    while (left > 0) {
        val read = src.read(buffer, 0, minOf(buffer.size, left))
        if (read <= 0) break
        dst.write(buffer, 0, read)
        left -= read
    }
}

/**
 * Mixes len bytes of 16-bit little-endian PCM of voice and background, each from its current position, into out:
 * voice * voiceVolume + background * bgVolume, clamped to 16 bits. Past the end of either input it counts as silence.
 */
fun mixPcm(
    voice: RandomAccessFile,
    background: RandomAccessFile,
    out: RandomAccessFile,
    len: Int,
    voiceVolume: Float,
    bgVolume: Float,
) {
    val v = ByteArray(16384)
    val b = ByteArray(16384)
    // An odd last byte is dropped so only whole 16-bit samples are mixed; len 5 mixes 4 bytes.
    var left = len - len % 2
    while (left > 0) {
        val n = minOf(v.size, left)
        val vRead = readUpTo(voice, v, n)
        val bRead = readUpTo(background, b, n)
        val vs = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN)
        val bs = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until n step 2) {
            // The check is against the bytes actually read, so a half sample or stale buffer data
            // past the end counts as silence.
            val vSample = if (i + 1 < vRead) vs.getShort(i) else 0
            val bSample = if (i + 1 < bRead) bs.getShort(i) else 0
            // Voice 20000 at 1.0 plus background 20000 at 0.5 gives 30000; both at 1.0 give 40000,
            // which is clamped to 32767.
            val mixed = (vSample * voiceVolume + bSample * bgVolume).toInt().coerceIn(-32768, 32767)
            vs.putShort(i, mixed.toShort())
        }
        // Always n bytes, so out receives the full even length even after both inputs run dry.
        out.write(v, 0, n)
        left -= n
    }
}

/**
 * Loops because one read may return fewer bytes than asked; the total is below count only at end
 * of file.
 */
private fun readUpTo(file: RandomAccessFile, buffer: ByteArray, count: Int): Int {
    var total = 0
    while (total < count) {
        val read = file.read(buffer, total, count - total)
        if (read <= 0) break
        total += read
    }
    return total
}

/**
 * Writes the raw PCM of pcmPath into wavPath behind a 44-byte WAV header.
 */
fun pcmToWav(pcmPath: String, wavPath: String, sampleRate: Int, channels: Int, bitDepth: Int) {
    val writer = WavFileWriter()
    val wav = File(wavPath)
    FileOutputStream(wav).use { out ->
        writer.writeWavHeader(
            out,
            if (channels == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO,
            sampleRate,
            when (bitDepth) {
                8 -> AudioFormat.ENCODING_PCM_8BIT
                32 -> AudioFormat.ENCODING_PCM_FLOAT
                else -> AudioFormat.ENCODING_PCM_16BIT
            }
        )
        FileInputStream(pcmPath).use { it.copyTo(out) }
    }
    // Runs after the output stream is closed, so it sees every PCM byte on disk.
    writer.updateHeaderSizes(wav)
}
