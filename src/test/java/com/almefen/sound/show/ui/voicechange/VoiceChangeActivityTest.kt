/*
 * Feeds VoiceChangeActivity a one-second synthetic recording and checks its previews and saves. A
 * ShadowAudioTrack listener gathers the audio written to each AudioTrack, so a preview is
 * recognised as a new track whose byte count equals the recording's PCM data. A background sound
 * alone must play the take unchanged, and each voice effect must change it. Saving an effect with
 * the rain background writes a WAV whose name and header are checked.
 */
package com.almefen.sound.show.ui.voicechange

import android.content.Intent
import android.media.AudioTrack
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppStorageUtil
import app.audio.AudioFileInfo
import app.audio.pcmToWav
import app.sound.background.BackgroundSound
import app.sound.background.SoundLoadTask
import app.voice.widget.SaveResultDialog
import com.almefen.sound.show.R
import com.almefen.sound.show.waitFor
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VoiceChangeActivityTest {
    private val app = RuntimeEnvironment.getApplication()


    /**
     * Skips the header up to dataOffset and returns the PCM bytes through to the end of the file.
     */
    private fun data(file: File): ByteArray = AudioFileInfo.fromFile(file).let { file.readBytes().copyOfRange(it.dataOffset.toInt(), file.length().toInt()) }

    /**
     * Each page's fragment is found by ViewPager2's "f" plus position tag.
     */
    private fun grid(activity: VoiceChangeActivity, page: Int): RecyclerView =
        activity.supportFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById(R.id.recycler_voice_change)

    @Test
    fun gridsPreviewSaveAndClose() {
        // the one-second recording: a voice-like tone with an overtone
        val pcm = File(app.cacheDir, "take.pcm")
        // 44100 samples of 2 bytes each: one second of 16-bit mono at 44100 Hz, little-endian as
        // WAV expects.
        val b = ByteBuffer.allocate(2 * 44100).order(ByteOrder.LITTLE_ENDIAN)
        // A 180 Hz tone at amplitude 6000 plus a 540 Hz overtone at 3000; the peak of 9000 fits in
        // a Short.
        repeat(44100) { b.putShort((6000 * sin(2 * PI * 180 * it / 44100) + 3000 * sin(2 * PI * 540 * it / 44100)).toInt().toShort()) }
        pcm.writeBytes(b.array())
        val take = File(AppStorageUtil.recordingFilePath())
        pcmToWav(pcm.path, take.path, 44100, 1, 16)
        // App.onCreate has started the background sound load
        waitFor("background sounds") {
            // Ready only when no thread is running SoundLoadTask and all four sounds are indexed
            // with files over 44100 bytes.
            Thread.getAllStackTraces().keys.none { t -> t.stackTrace.any { it.className == SoundLoadTask::class.java.name } } &&
                BackgroundSound.getSoundIndex().size == 4 && BackgroundSound.getSoundIndex().values.all { File(it).length() > 44100 }
        }
        // Every MediaPlayer reports a length of 8000 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(8000, 0) }
        // Insertion order is kept, so the first and last values are the oldest and newest tracks.
        val played = LinkedHashMap<AudioTrack, ByteArrayOutputStream>()
        // Writes may come from other threads, so every access to played is synchronized.
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { track, bytes, _ ->
            synchronized(played) { played.getOrPut(track) { ByteArrayOutputStream() }.write(bytes) }
        }
        ShadowAudioTrack.addAudioDataListener(listener)

        val controller = Robolectric.buildActivity(
            VoiceChangeActivity::class.java,
            Intent(app, VoiceChangeActivity::class.java).putExtra("record_file_path", take.path).putExtra("record_file_time", 1000L)
        ).setup()
        val activity = controller.get()
        // The 1000 ms passed in is shown as 00:00:01.
        assertEquals("00:00:01", activity.findViewById<TextView>(R.id.text_time_voice_change).text.toString())
        waitFor("voice grid") { grid(activity, 0).childCount == 8 }
        activity.findViewById<View>(R.id.text_background_sound_tab).performClick()
        // The second page's fragment is created only after the tab click, so its view may still be
        // null.
        waitFor("background grid") { activity.supportFragmentManager.findFragmentByTag("f1")?.view != null && grid(activity, 1).childCount == 4 }
        assertEquals("雨声", grid(activity, 1).getChildAt(0).findViewById<TextView>(R.id.text_voice_change_name).text.toString())
        // a background alone previews the take as it is
        val input = data(take)
        grid(activity, 1).getChildAt(0).performClick()
        // One track of exactly the input's length is the whole take played once.
        waitFor("original preview") { synchronized(played) { played.size == 1 && played.values.first().size() == input.size } }
        assertTrue(played.values.first().toByteArray().contentEquals(input))
        activity.findViewById<View>(R.id.text_human_sound_tab).performClick()

        // two effects: each plays the whole changed take
        val previews = ArrayList<ByteArray>()
        for (effect in listOf(1, 6)) {
            // Counting tracks before the click lets the wait detect the new preview's track.
            val before = synchronized(played) { played.size }
            grid(activity, 0).getChildAt(effect).performClick()
            waitFor("preview $effect") { synchronized(played) { played.size > before && played.values.last().size() == input.size } }
            previews.add(synchronized(played) { played.values.last().toByteArray() })
        }
        // The two effects must differ from each other and from the take.
        assertFalse(previews[0].contentEquals(previews[1]) || previews[0].contentEquals(input) || previews[1].contentEquals(input))

        // save each effect with the rain background
        val saved = ArrayList<File>()
        for ((effect, name) in listOf(1 to "萝莉", 6 to "机器人")) {
            // The rain background picked earlier stays selected, so it appears in each file name.
            grid(activity, 0).getChildAt(effect).performClick()
            activity.findViewById<View>(R.id.image_change_save).performClick()
            waitFor("save $name") { (ShadowDialog.getLatestDialog() as? SaveResultDialog)?.isShowing == true }
            // The effect's name comes first, so each save is found by its own prefix.
            val file = File(AppStorageUtil.voiceChangeDir()).listFiles()!!.single { it.name.startsWith("${name}_雨声_") }
            // The names are followed by exactly fourteen digits.
            assertTrue(file.name.matches(Regex("${name}_雨声_\\d{14}\\.wav")))
            val info = AudioFileInfo.fromFile(file)
            // The header is 44 bytes, so dataLength is the file length minus 44.
            assertEquals(listOf<Any>(44100, 1, 16, file.length() - 44), listOf(info.sampleRate, info.channels, info.bitsPerSample, info.dataLength))
            // The RIFF size at offset 4 counts everything after the file's first 8 bytes.
            assertEquals(file.length() - 8, ByteBuffer.wrap(file.readBytes(), 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong())
            saved.add(file)
            // Dismissed so that the next save's wait needs a newly shown dialog.
            ShadowDialog.getLatestDialog().dismiss()
        }
        val (first, second) = saved.map { data(it) }
        // The first save's leading input.size bytes must not equal the take.
        assertFalse(first.contentEquals(second) || first.copyOf(input.size).contentEquals(input))

        // Removed so the listener stops collecting before the activity is torn down.
        ShadowAudioTrack.removeAudioDataListener(listener)
        controller.pause().stop().destroy()
    }
}
