/*
 * Decoding writes a mono 44100 Hz placeholder header first and streams each frame's samples after
 * it. It then rewrites the header in place from the last frame's rate and channel count, before
 * updateHeaderSizes runs on the closed file. A successful decode reports onDecodeTime and then
 * onDecodeSuccess. Any exception is logged, deletes the partial output and reports onDecodeFail.
 * All callers share one instance, which keeps no state between calls.
 */
package app.audio.decode

import android.media.AudioFormat
import app.audio.WavFileWriter
import app.analytics.LogUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javazoom.jl.decoder.Bitstream
import javazoom.jl.decoder.Decoder
import javazoom.jl.decoder.SampleBuffer

/**
 * Decodes an mp3 file with JLayer into a 16-bit PCM WAV with a 44-byte header, synchronously.
 */
class AudioConverter private constructor() {

    fun convert(src: String, dst: String, listener: DecodeListener) {
        val source = File(src)
        val target = File(dst)
        // Parent folders are made first so FileOutputStream can create the target.
        target.parentFile?.mkdirs()
        try {
            var sampleRate = 44100
            var channels = 1
            var samples = 0L
            val writer = WavFileWriter()
            BufferedOutputStream(FileOutputStream(target)).use { out ->
                // the header is written again once the format is known from the first frame
                writer.writeWavHeader(out, AudioFormat.CHANNEL_IN_MONO, sampleRate, AudioFormat.ENCODING_PCM_16BIT)
                val bitstream = Bitstream(BufferedInputStream(FileInputStream(source)))
                try {
                    val decoder = Decoder()
                    // At two bytes per sample this buffer holds up to 2304 samples from one frame.
                    val bytes = ByteArray(4608)
                    while (true) {
                        val header = bitstream.readFrame() ?: break
                        val output = decoder.decodeFrame(header, bitstream) as SampleBuffer
                        // These are read on every frame, so the final header takes the last
                        // frame's values.
                        sampleRate = output.sampleFrequency
                        channels = output.channelCount
                        val length = output.bufferLength
                        val pcm = output.buffer
                        for (i in 0 until length) {
                            // Low byte first, as WAV stores samples: -2 (0xFFFE) becomes FE then
                            // FF.
                            bytes[2 * i] = pcm[i].toInt().toByte()
                            bytes[2 * i + 1] = (pcm[i].toInt() shr 8).toByte()
                        }
                        out.write(bytes, 0, 2 * length)
                        samples += length
                        bitstream.closeFrame()
                    }
                } finally {
                    bitstream.close()
                }
            }
            // Zero frames leaves only the placeholder header; this throw reaches the catch, which
            // deletes the file and reports failure.
            if (samples == 0L) throw IllegalStateException("no mp3 frame in $src")
            // Mode rw opens the file at offset 0 without truncating it, so the rebuilt header
            // overwrites the placeholder and the PCM after it stays in place.
            java.io.RandomAccessFile(target, "rw").use { raf ->
                val header = java.io.ByteArrayOutputStream()
                writer.writeWavHeader(
                    header,
                    if (channels == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO,
                    sampleRate,
                    AudioFormat.ENCODING_PCM_16BIT
                )
                raf.write(header.toByteArray())
            }
            writer.updateHeaderSizes(target)
            // samples counts values over all channels: 882000 stereo values at 44100 Hz give
            // 441000 * 1000 / 44100 = 10000 ms.
            listener.onDecodeTime((samples / channels * 1000 / sampleRate).toInt())
            listener.onDecodeSuccess()
        } catch (e: Exception) {
            LogUtils.error("AudioConverter", "decode $src failed", e)
            target.delete()
            listener.onDecodeFail()
        }
    }

    companion object {
        private val instance = AudioConverter()

        fun getInstance(): AudioConverter = instance
    }
}
