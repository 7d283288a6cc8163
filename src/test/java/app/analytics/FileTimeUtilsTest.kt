package app.analytics

import android.media.AudioFormat
import app.audio.WavFileWriter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class FileTimeUtilsTest {
    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun wavLengthFromItsHeaderBeforeAndAfterTheSizesArePatched() {
        val file = dir.newFile("rec.wav")
        val writer = WavFileWriter()
        file.outputStream().use {
            writer.writeWavHeader(it, AudioFormat.CHANNEL_IN_MONO, 8000, AudioFormat.ENCODING_PCM_16BIT)
            it.write(ByteArray(24000))
        }
        // While recording the size fields are still zero: the file's length counts.
        assertEquals(1500L, FileTimeUtils.getFileTime(file.path))
        writer.updateHeaderSizes(file)
        assertEquals(1500L, FileTimeUtils.getFileTime(file.path))
        assertEquals(0L, FileTimeUtils.getFileTime(File(dir.root, "missing.wav").path))
    }
}
