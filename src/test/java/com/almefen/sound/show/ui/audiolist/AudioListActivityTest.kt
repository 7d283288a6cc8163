/*
 * Exercises the three pages of `AudioListActivity`: changed voices, collected packets and local
 * audio. The tests write real WAV files into app storage and insert database rows, then open a
 * page by clicking its tab and waiting for the pager's fragment view. Rows are driven by clicks,
 * and the tests check files, the database, row texts and play icons. `ShadowMediaPlayer` reports
 * every file as 2000 ms long. `MediaProvider` serves as MediaStore for the picker and the scanner.
 */
package com.almefen.sound.show.ui.audiolist

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppStorageUtil
import app.audio.edit.dialog.SaveErrorDialog
import app.audio.local.adapter.FavoriteListAdapter
import app.audio.local.adapter.LocalListAdapter
import app.audio.local.adapter.VoiceListAdapter
import app.audio.pcmToWav
import app.repo.AudioRepositoryImpl
import app.repo.db.VoiceRepository
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.ui.scanaudio.ScanLocalAudioActivity
import com.almefen.sound.show.waitFor
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class AudioListActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** MediaStore's audio as the scanner and the picker see it: row n is files[n - 1]. */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "audio/x-wav"
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(projection!!).apply {
                // A URI ending in a number returns just that row. Any other URI returns every
                // file, with ids from 1. For example, `.../media/1` yields only `files[0]`.
                val ids = uri.lastPathSegment!!.toIntOrNull()?.let { listOf(it) } ?: files.indices.map { it + 1 }
                for (id in ids) addRow(projection.map {
                    // Columns outside these three come back as null.
                    mapOf("_id" to id, "_display_name" to files[id - 1].name, "_data" to files[id - 1].path)[it]
                })
            }
        // Writes are ignored; the tests only read.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            /**
             * A static list shared by the provider instance and the test, so a test clears it
             * before filling it.
             */
            val files = ArrayList<File>()
        }
    }

    @Before
    fun setUp() {
        // Every player reports a 2000 ms duration, which rows show as "00:02".
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
    }


    /** A silent 16-bit mono 8 kHz WAV of the given length. */
    private fun wav(file: File, seconds: Int): File {
        // 16-bit mono at 8 kHz is 16000 bytes a second, so 2 s is 32000 zero bytes. The same
        // scratch PCM file is overwritten on each call.
        val pcm = File(app.cacheDir, "silence.pcm").apply { writeBytes(ByteArray(seconds * 16000)) }
        file.parentFile!!.mkdirs()
        pcmToWav(pcm.path, file.path, 8000, 1, 16)
        return file
    }

    private fun openPage(activity: AudioListActivity, tab: Int, page: Int, list: Int): RecyclerView {
        activity.findViewById<View>(tab).performClick()
        // `FragmentStateAdapter` tags its fragments "f" plus the item id, so page n is found under
        // "f$n" once its view exists.
        waitFor("page $page") { activity.supportFragmentManager.findFragmentByTag("f$page")?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById(list)
    }

    /**
     * Reads only the attached children, so rows scrolled out of view are not included.
     */
    private fun names(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Depth-first search returning the first view of the given type, or null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
    else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** Lays a page's list out again: one that gets its items while the pager lays out is left waiting for a pass. */
    private fun layOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    /**
     * The resource id the shown drawable was loaded from.
     */
    private fun image(view: View, id: Int) = shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun changedVoiceIsListedPlayedRenamedAndDeleted() {
        // The file is written before the activity starts so the page's first load finds it.
        val voice = wav(File(AppStorageUtil.voiceChangeDir(), "voice.wav"), 2)
        val activity = Robolectric.buildActivity(AudioListActivity::class.java).setup().get()
        val list = openPage(activity, R.id.bt_online_list, 0, R.id.recycler_change)
        waitFor("changed voice listed") { list.childCount == 1 }
        assertEquals("00:02", list.getChildAt(0).findViewById<TextView>(R.id.text_time_voice).text.toString())

        list.getChildAt(0).performClick()
        waitFor("playing") { (list.adapter as VoiceListAdapter).selectedPosition == 0 }
        assertEquals(R.drawable.ic_play_state_bg, image(list.getChildAt(0), R.id.image_play_voice))

        list.getChildAt(0).findViewById<View>(R.id.bt_edit_voice_name).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        find(dialog.window!!.decorView, EditText::class.java)!!.setText("renamed.wav")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the posted rename work so the file move and list update happen before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val renamed = File(voice.parent, "renamed.wav")
        assertTrue(renamed.exists() && !voice.exists())
        assertEquals(listOf("renamed.wav"), names(list, R.id.text_name_voice))

        list.getChildAt(0).findViewById<View>(R.id.bt_delete_voice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(renamed.exists())
        assertEquals(0, list.childCount)
    }

    @Test
    fun collectedPacketIsListedPlayedAndUncollected() {
        val file = wav(File(AppStorageUtil.getBraroMexDirectory(), "voice_1.wav"), 2)
        val packets = AudioRepositoryImpl.getInstance().get(VoiceRepository::class.java).packetRepository()
        // The insert runs on its own thread and is joined, keeping the database call off the main
        // thread.
        thread {
            packets.insertVoice(BraroMexBean(id = 1, voiceId = 9, name = "笑声", url = "http://localhost/1.mp3",
                fileUrl = file.path, fileTime = 2000, isCollect = true, collectPeople = 1, updateCollectTime = 1))
        }.join()
        val activity = Robolectric.buildActivity(AudioListActivity::class.java).setup().get()
        val list = openPage(activity, R.id.bt_local_list, 1, R.id.recycler_favorite)
        waitFor("favourite listed") { list.childCount == 1 }
        assertEquals(listOf("笑声"), names(list, R.id.text_name_favorite_item))

        list.getChildAt(0).performClick()
        val adapter = list.adapter as FavoriteListAdapter
        waitFor("playing") { !adapter.isIdle }
        assertEquals(R.drawable.ic_play_state_bg, image(list.getChildAt(0), R.id.bt_play_favorite_item))

        list.getChildAt(0).findViewById<View>(R.id.bt_favorite_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.lr_star_line, image(list.getChildAt(0), R.id.bt_favorite_item))
        var collected: List<BraroMexBean>? = null
        waitFor("uncollected in the database") {
            // Reads off the main thread on each poll until the uncollect reaches the database.
            thread { collected = packets.getCollectList() }.join()
            collected!!.isEmpty()
        }
    }

    @Test
    fun localAudioIsImportedByPickerAndScannerAndLongOnesAreNotEdited() {
        MediaProvider.files.clear()
        // 31 s is over the 30 s edit limit that the error dialog below reports; 2 s is under it.
        MediaProvider.files.add(wav(File(app.cacheDir, "music/long.wav"), 31))
        MediaProvider.files.add(wav(File(app.cacheDir, "music/short.wav"), 2))
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(AudioListActivity::class.java).setup().get()
        val list = openPage(activity, R.id.bt_voice_list, 2, R.id.recycler_local)
        val importButton = list.rootView.findViewById<View>(R.id.bt_import_audio)

        // the system picker hands back MediaStore's first file
        importButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The returned URI ends in 1, so `MediaProvider` resolves it to the first file, long.wav.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/audio/media/1")))
        waitFor("picked file listed") { names(list, R.id.text_name_local_item) == listOf("long.wav") }
        list.getChildAt(0).findViewById<View>(R.id.bt_change_local_item).performClick()
        val error = ShadowDialog.getLatestDialog() as SaveErrorDialog
        assertEquals("音频时长超过最大30秒显示", error.findViewById<TextView>(R.id.text_content_voice_save).text.toString())
        error.dismiss()

        // the scanner lists MediaStore's audio; the short file is chosen and imported
        importButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val scanRequest = shadowOf(activity).nextStartedActivityForResult
        val scan = Robolectric.buildActivity(ScanLocalAudioActivity::class.java, scanRequest.intent).setup().get()
        val scanned = scan.findViewById<RecyclerView>(R.id.recycler_local_voice)
        // Names are sorted because the scanner's row order is not checked.
        waitFor("scan listed") { names(scanned, R.id.tv_local_voice_name).sorted() == listOf("long.wav", "short.wav") }
        assertEquals(View.GONE, scan.findViewById<View>(R.id.scan_loading).visibility)
        (0 until 2).map { scanned.getChildAt(it) }.single { it.findViewById<TextView>(R.id.tv_local_voice_name).text == "short.wav" }.performClick()
        scan.findViewById<View>(R.id.tv_local_voice_input).performClick()
        waitFor("import done") { scan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        // Hands the scanner's result back to the list activity, which then shows both files.
        shadowOf(activity).receiveResult(scanRequest.intent, Activity.RESULT_OK, null)
        waitFor("scanned file listed") { names(list, R.id.text_name_local_item).sorted() == listOf("long.wav", "short.wav") }
    }

    @Test
    fun deletingARowAboveThePlayingOneKeepsThatRowPlaying() {
        // Two files in each folder give the voice page and the local page two rows each.
        for (dir in listOf(AppStorageUtil.voiceChangeDir(), AppStorageUtil.localAudioDir)) {
            wav(File(dir, "a.wav"), 2)
            wav(File(dir, "b.wav"), 2)
        }
        val activity = Robolectric.buildActivity(AudioListActivity::class.java).setup().get()
        val voices = openPage(activity, R.id.bt_online_list, 0, R.id.recycler_change)
        waitFor("changed voices listed") { voices.childCount == 2 }
        val playingVoice = names(voices, R.id.text_name_voice)[1]
        voices.getChildAt(1).performClick()
        waitFor("voice playing") { (voices.adapter as VoiceListAdapter).selectedPosition == 1 }
        voices.getChildAt(0).findViewById<View>(R.id.bt_delete_voice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(playingVoice), names(voices, R.id.text_name_voice))
        // After deleting the row above, the remaining row still shows the playing icon.
        assertEquals(R.drawable.ic_play_state_bg, image(voices.getChildAt(0), R.id.image_play_voice))

        val local = openPage(activity, R.id.bt_voice_list, 2, R.id.recycler_local)
        // Forces a layout pass, because items delivered during the pager's layout are not laid out
        // until the next pass.
        waitFor("local audio listed") { layOut(local).childCount == 2 }
        val playingLocal = names(local, R.id.text_name_local_item)[1]
        local.getChildAt(1).findViewById<View>(R.id.ll_container_local_list).performClick()
        waitFor("local audio playing") { (local.adapter as LocalListAdapter).playingPosition == 1 }
        local.getChildAt(0).findViewById<View>(R.id.bt_delete_local_item).performClick()
        layOut(local)
        assertEquals(listOf(playingLocal), names(local, R.id.text_name_local_item))
        // The local list marks its playing row with `ic_pause`, while the voice list uses
        // `ic_play_state_bg`.
        assertEquals(R.drawable.ic_pause, image(local.getChildAt(0), R.id.bt_play_local_item))
    }

    @Test
    fun playbackProgressStaysOffARowThatReusesThePlayingRowsView() {
        // Thirty zero-padded files make the list long enough to scroll and recycle row views.
        repeat(30) { wav(File(AppStorageUtil.localAudioDir, "local_%02d.wav".format(it)), 2) }
        val activity = Robolectric.buildActivity(AudioListActivity::class.java).setup().get()
        val list = openPage(activity, R.id.bt_voice_list, 2, R.id.recycler_local)
        waitFor("local audio listed") { layOut(list).childCount > 0 }
        val row = list.getChildAt(0)
        row.findViewById<View>(R.id.ll_container_local_list).performClick()
        waitFor("playing") { (list.adapter as LocalListAdapter).playingPosition == 0 }
        // 40 steps of 20 px scroll 800 px in total.
        repeat(40) { list.scrollBy(0, 20) }
        // The first row's view must have been recycled for another position while still attached.
        assertTrue("the playing row's view shows another row", row.parent == list)
        // One second of looper time lets any playback progress updates run. The recycled view must
        // still show its own row's duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("00:02", row.findViewById<TextView>(R.id.text_time_local_item).text.toString())
    }
}
