/*
 * Tests the WAV helpers on real files in the cache directory: pcmToWav with
 * AudioFileInfo.fromFile, mixPcm, copyBytes, and AudioConverter on a bundled mp3. pcm writes
 * 16-bit little-endian samples and shorts reads them back from a byte offset, so each case
 * compares sample values.
 */
package app.audio

import app.audio.decode.AudioConverter
import app.audio.decode.DecodeListener
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudioFilesTest {
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    /**
     * Each sample takes two bytes, and toShort keeps only the low 16 bits, so values must stay
     * within -32768..32767.
     */
    private fun pcm(name: String, vararg samples: Int): File = File(dir, name).apply {
        val b = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        samples.forEach { b.putShort(it.toShort()) }
        writeBytes(b.array())
    }

    private fun shorts(file: File, from: Long): List<Int> {
        val b = ByteBuffer.wrap(file.readBytes(), from.toInt(), (file.length() - from).toInt()).order(ByteOrder.LITTLE_ENDIAN)
        return List(b.remaining() / 2) { b.short.toInt() }
    }

    @Test
    fun wavHeaderMatchesItsDataAndOtherChunksAreSkipped() {
        val wav = File(dir, "a.wav")
        pcmToWav(pcm("a.pcm", 1, 2, 3, 4, 5, 6).path, wav.path, 22050, 2, 16)
        val info = AudioFileInfo.fromFile(wav)
        assertEquals(listOf<Any>(22050, 2, 16, 44L, 12L), listOf(info.sampleRate, info.channels, info.bitsPerSample, info.dataOffset, info.dataLength))
        val head = ByteBuffer.wrap(wav.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size at offset 4 counts everything after its own eight bytes: six samples make
        // 12 data bytes after the 44-byte header, and 56 - 8 = 48.
        assertEquals(wav.length() - 8, head.getInt(4).toLong())
        // The byte rate at offset 28 is rate × channels × bytes per sample, here 22050 × 2 × 2.
        assertEquals(22050 * 4, head.getInt(28))

        // a LIST chunk between fmt and data, as other recorders write
        val bytes = wav.readBytes()
        // The chunk is an id, size 3 little-endian, three payload bytes and one pad byte to even
        // length, 12 bytes in all. It is inserted at 36, right after the fmt chunk, so data moves
        // from 44 to 56.
        val list = "LIST".toByteArray() + byteArrayOf(3, 0, 0, 0, 1, 2, 3, 0)
        wav.writeBytes(bytes.copyOfRange(0, 36) + list + bytes.copyOfRange(36, bytes.size))
        val moved = AudioFileInfo.fromFile(wav)
        assertEquals(56L, moved.dataOffset)
        assertEquals(listOf(1, 2, 3, 4, 5, 6), shorts(wav, moved.dataOffset))
    }

    @Test
    fun mixWeighsBothClampsAndTreatsTheEndOfTheVoiceAsSilence() {
        val out = File(dir, "mix.pcm")
        RandomAccessFile(pcm("v.pcm", 1000, 32000, -32000), "r").use { voice ->
            RandomAccessFile(pcm("b.pcm", 1000, 32000, -32000, 1000, 500), "r").use { bg ->
                RandomAccessFile(out, "rw").use { mixPcm(voice, bg, it, 10, 1f, 0.5f) }
            }
        }
        // The voice counts in full and the background at half: 1000 + 500 = 1500, 32000 + 16000
        // clamps to 32767, and -48000 clamps to -32768. Past the voice's three samples only the
        // background's 500 and 250 remain.
        assertEquals(listOf(1500, 32767, -32768, 500, 250), shorts(out, 0))

        val copy = File(dir, "copy.pcm")
        // A third argument of 100, larger than the four-byte source, still copies just its two
        // samples.
        RandomAccessFile(pcm("c.pcm", 7, 8), "r").use { src -> RandomAccessFile(copy, "rw").use { copyBytes(src, it, 100) } }
        assertEquals(listOf(7, 8), shorts(copy, 0))
    }

    @Test
    fun bundledMp3BecomesAWavAndOtherBytesFail() {
        val mp3 = File(dir, "0_rain.mp3")
        RuntimeEnvironment.getApplication().assets.open("sound/0_rain.mp3").use { input -> mp3.outputStream().use { input.copyTo(it) } }
        val results = ArrayList<String>()
        val listener = object : DecodeListener {
            override fun onDecodeSuccess() { results.add("ok") }
            override fun onDecodeFail() { results.add("fail") }
            override fun onDecodeTime(validTime: Int) { results.add("time") }
        }
        val wav = File(dir, "0_rain.wav")
        AudioConverter.getInstance().convert(mp3.path, wav.path, listener)
        val info = AudioFileInfo.fromFile(wav)
        assertEquals(listOf<Any>(44100, 1, 16, 44L), listOf(info.sampleRate, info.channels, info.bitsPerSample, info.dataOffset))
        assertEquals(wav.length() - 44, info.dataLength)
        // Mono 16-bit data has two bytes per sample, so the decoded length lies between 8 and 9
        // seconds at 44100 Hz.
        assertTrue(info.dataLength / 2 in 44100 * 8L..44100 * 9L)
        assertTrue(shorts(wav, 44).any { it != 0 })

        val junk = File(dir, "junk.mp3").apply { writeText("not audio at all") }
        AudioConverter.getInstance().convert(junk.path, File(dir, "junk.wav").path, listener)
        // The listener is shared and checked right after the calls, so convert must report before
        // it returns: time then ok for the mp3, and fail for the text file.
        assertEquals(listOf("time", "ok", "fail"), results)
    }
}
