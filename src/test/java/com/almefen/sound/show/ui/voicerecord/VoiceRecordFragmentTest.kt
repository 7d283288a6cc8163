package com.almefen.sound.show.ui.voicerecord

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.AudioRecord
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.AppStorageUtil
import app.audio.AudioFileInfo
import com.almefen.sound.show.ui.voicechange.VoiceChangeActivity
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class VoiceRecordFragmentTest {
    private var frame = 0

    /** Once set, the microphone gives this after its first second of sound. */
    private var failure: (() -> Int)? = null

    /** The microphone: a 440 Hz tone, delivered at the pace a real one would. */
    private val mic = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            failure?.takeIf { frame > 44100 }?.let { return it() }
            val b = ByteBuffer.wrap(audioData, offsetInBytes, sizeInBytes).order(ByteOrder.LITTLE_ENDIAN)
            repeat(sizeInBytes / 2) { b.putShort((8000 * sin(2 * PI * 440 * frame++ / 44100)).toInt().toShort()) }
            Thread.sleep(sizeInBytes / 2 * 1000L / 44100)
            return sizeInBytes
        }
    }

    /** The computation scheduler on the main looper, with Robolectric's clock, so the one-second ticker follows idleFor. */
    private val looperClock: Scheduler = object : Scheduler() {
        private val main = AndroidSchedulers.from(Looper.getMainLooper())
        override fun now(unit: TimeUnit): Long = clock(unit)
        override fun createWorker(): Worker = object : Worker() {
            private val worker = main.createWorker()
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable = worker.schedule(run, delay, unit)
            override fun now(unit: TimeUnit): Long = clock(unit)
            override fun dispose() = worker.dispose()
            override fun isDisposed() = worker.isDisposed
        }
    }

    private fun clock(unit: TimeUnit): Long = unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowAudioRecord.setSourceProvider { _: AudioRecord -> mic }
        RxJavaPlugins.setComputationSchedulerHandler { looperClock }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        ShadowAudioRecord.clearSource()
    }

    private fun start(): Pair<FragmentActivity, VoiceRecordFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VoiceRecordFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return Pair(activity, fragment)
    }

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun recordPauseAndSaveOpensTheChangeScreenWithTheWav() {
        val (activity, fragment) = start()
        val views = fragment.binding()
        views.imageRecordAction.performClick()
        advance(2)
        // the microphone thread has written a few buffers (the ticker runs on the looper's clock, so no idling here)
        val end = System.currentTimeMillis() + 60_000
        while (File(AppStorageUtil.recordingFilePath()).length() <= 44 + 8192) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        assertEquals("00:00:02", views.textRecordTime.text.toString())

        views.imageRecordAction.performClick()
        assertEquals(View.VISIBLE, views.btRecordSave.visibility)
        advance(3)
        assertEquals("00:00:02", views.textRecordTime.text.toString())

        views.btRecordSave.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VoiceChangeActivity::class.java.name, next.component!!.className)
        assertEquals(2000L, next.getLongExtra("record_file_time", 0))
        val wav = File(next.getStringExtra("record_file_path")!!)
        val info = AudioFileInfo.fromFile(wav)
        assertEquals(listOf<Any>(44100, 1, 16, 44L, wav.length() - 44), listOf(info.sampleRate, info.channels, info.bitsPerSample, info.dataOffset, info.dataLength))
        assertEquals(wav.length() - 8, ByteBuffer.wrap(wav.readBytes(), 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong())
        assertTrue(info.dataLength > 8192 && wav.readBytes().drop(44).any { it != 0.toByte() })
        assertEquals("00:00:00", views.textRecordTime.text.toString())
        assertEquals(View.GONE, views.btRecordSave.visibility)
    }

    @Test
    fun aTakeStopsByItselfAtThirtySeconds() {
        val (activity, fragment) = start()
        fragment.binding().imageRecordAction.performClick()
        advance(29)
        assertEquals("00:00:29", fragment.binding().textRecordTime.text.toString())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        advance(1)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VoiceChangeActivity::class.java.name, next.component!!.className)
        assertEquals(30000L, next.getLongExtra("record_file_time", 0))
        assertEquals("00:00:00", fragment.binding().textRecordTime.text.toString())
    }

    @Test
    fun withoutPermissionOnlyAGrantingAnswerStartsTheTake() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        for ((answer, shown) in listOf(PERMISSION_DENIED to "00:00:00", PERMISSION_GRANTED to "00:00:01")) {
            val (activity, fragment) = start()
            fragment.binding().imageRecordAction.performClick()
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
            fragment.onRequestPermissionsResult(request.requestCode and 0xffff, request.requestedPermissions, intArrayOf(answer, PERMISSION_GRANTED))
            advance(1)
            assertEquals(shown, fragment.binding().textRecordTime.text.toString())
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }
    }

    @Test
    fun aTakeWhoseMicrophoneFailsLeavesAFinishedWavToSave() {
        // a read of no bytes, then a recorder that throws
        for (fail in listOf({ 0 }, { throw IllegalStateException("recorder died") })) {
            frame = 0
            failure = fail
            val wav = File(AppStorageUtil.recordingFilePath()).apply { delete() }
            val (activity, fragment) = start()
            fragment.binding().imageRecordAction.performClick()
            // the looper is left still, so the take's 30-second stop cannot come first
            val end = System.currentTimeMillis() + 60_000
            while (wav.length() <= 44 || ByteBuffer.wrap(wav.readBytes(), 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() != wav.length() - 8) {
                assertTrue("the wav is not finished", System.currentTimeMillis() < end)
                Thread.sleep(10)
            }
            fragment.binding().imageRecordAction.performClick()
            fragment.binding().btRecordSave.performClick()
            assertEquals(VoiceChangeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
