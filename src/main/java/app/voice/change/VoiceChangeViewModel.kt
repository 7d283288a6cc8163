/*
 * Backs a voice-changer screen: it previews a recording through a selectable effect while an
 * optional background sound loops in a MediaPlayer, and it produces the final file. init must run
 * first, because it creates the VoiceChangeControl that the preview, stop, export and teardown
 * paths all use. Preview state moves through LiveData: playState holds playing or paused plus the
 * effect length, and timeText holds a countdown driven by an Rx interval. Export runs createSound,
 * which calls applyVoiceChange and then, if a background is chosen, mixBackgroundAudio, which
 * writes a mixed WAV.
 */
package app.voice.change

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppStorageUtil
import app.analytics.FileUtil
import app.analytics.LogUtils
import app.audio.AudioFileInfo
import app.audio.copyBytes
import app.audio.mixPcm
import app.audio.pcmToWav
import app.base.BaseViewModel
import app.base.SingleLiveData
import app.effects.VoiceEffects
import app.sound.background.BackgroundSound
import app.voice.control.VoiceChangeControl
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.voicechange.model.VoiceChangeItem
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoiceChangeViewModel : BaseViewModel() {
    private val tag = "VoiceChangeVM"

    /**
     * Assigned only in init, so reading it earlier throws; this includes onCleared, stopAll and
     * togglePlay.
     */
    lateinit var voiceChangeControl: VoiceChangeControl
        private set

    private var timerDisposable: Disposable? = null

    private val _voiceItems = MutableLiveData<List<VoiceChangeItem>>()
    val voiceItems: MutableLiveData<List<VoiceChangeItem>> = _voiceItems
    private val _backgroundItems = MutableLiveData<List<VoiceChangeItem>>()
    val backgroundItems: MutableLiveData<List<VoiceChangeItem>> = _backgroundItems


    // left 0 - 播放, 1 - 暂停
    private val _playState = MutableLiveData<Pair<Int, Long>>()
    val playState: LiveData<Pair<Int, Long>> = _playState

    private val _timeText = MutableLiveData<String>()
    val timeText: LiveData<String> = _timeText

    private val _selectEvent = SingleLiveData<Pair<Int, Int>>()
    val selectEvent: LiveData<Pair<Int, Int>> = _selectEvent

    internal val _pathState = MutableLiveData<Pair<Int, String>>()
    val pathState: LiveData<Pair<Int, String>> = _pathState

    /**
     * Full recording length; the countdown text falls back to this whenever playback stops or
     * fails.
     */
    var durationMs: Long = 0

    var recordPath = ""
    var selectedVoice = -1
    var selectedBackground = -1

    /**
     * Atomic because togglePlay sets it on an IO coroutine while the interval thread decrements
     * it.
     */
    private val elapsedTime = AtomicLong()

    internal val disposables = CompositeDisposable()

    private val player = MediaPlayer()

    init {
        player.apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setFlags(2)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            setVolume(0.2f, 0.2f)
            setOnErrorListener { _, what, extra ->
                LogUtils.debug(tag, "media play error!!, what:$what, extra:$extra")
                return@setOnErrorListener true
            }
            // Restarting on completion makes the background sound loop for as long as the preview
            // runs.
            setOnCompletionListener(RestartOnCompletion)
        }

    }

    object RestartOnCompletion : MediaPlayer.OnCompletionListener {
        override fun onCompletion(player: MediaPlayer) {
            player.start()
        }
    }

    /**
     * Returns "" when the selected background has no file, and throws IOException when mixing
     * fails. The output uses the voice file's sample rate, channels and bit depth, and raw PCM
     * goes to des.tempPcm before pcmToWav wraps it.
     */
    suspend fun mixBackgroundAudio(voicePath: String): String {
        return withContext(Dispatchers.IO) {
            val bsPath = BackgroundSound.getSoundIndex()[selectedBackground]
            if (TextUtils.isEmpty(bsPath)) {
                return@withContext ""
            }
            val bs = File(bsPath!!)
            val vInfo = AudioFileInfo.fromFile(File(voicePath))
            val bgInfo = AudioFileInfo.fromFile(bs)

            val path = AppStorageUtil.tempDir + File.separator + "temp"
            FileUtil.createDir(path)

            val des = File(path, "background_change.wav").absolutePath

            val pathSrc = vInfo.path
            val pathTarget = bgInfo.path
            val sampleRate = vInfo.sampleRate
            val channel = vInfo.channels
            val bitDepth = vInfo.bitsPerSample

            val pathPcm = "$des.tempPcm"

            var accessSrc: RandomAccessFile? = null
            var accessTarget: RandomAccessFile? = null
            var accessPcm: RandomAccessFile? = null
            // the wav is only written when the pcm mix went through
            var mixed = false
            try {
                accessSrc = RandomAccessFile(pathSrc, "rw")
                accessTarget = RandomAccessFile(pathTarget, "rw")
                accessPcm = RandomAccessFile(pathPcm, "rw")
                // For example, 16-bit stereo gives (16 / 8) * 2 = 4 bytes per frame.
                val bytePerFrame = (bitDepth / 8) * channel
                // The 0f factor makes this 0, so the background starts at the first voice sample
                // and the leading copy has length zero.
                var bgStart = (sampleRate * 0f * channel * (bitDepth / 8)).toInt()
                bgStart = bgStart / bytePerFrame * bytePerFrame

                // Background data length in bytes, after removing the 44-byte standard WAV header;
                // this is how far mixPcm runs.
                val bgLen = accessTarget.length().toInt() - 44

                // voice
                accessSrc.seek(44)
                copyBytes(accessSrc, accessPcm, bgStart)
                accessTarget.seek(44)
                mixPcm(accessSrc, accessTarget, accessPcm, bgLen, 0.5f, 0.2f)

                // Voice bytes left after the mixed region. For example, a 1,000,044-byte voice and
                // a 400,044-byte background give bgLen 400,000 and lLeft 600,000. That tail is
                // copied unmixed from offset 400,044.
                val lLeft: Int = (accessSrc.channel.size() - 44 - (bgStart + bgLen)).toInt()
                if (lLeft > 0) {
                    accessSrc.seek((44 + bgStart + bgLen).toLong())
                    copyBytes(accessSrc, accessPcm, lLeft)
                }
                mixed = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    accessSrc?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    accessTarget?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    accessPcm?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The streams are closed before pcmToWav reads the PCM file.
            if (mixed) {
                pcmToWav(pathPcm, des, sampleRate, channel, bitDepth)
                File(pathPcm).delete()
            } else {
                // A failed mix reaches the caller as a failure, and leaves no pcm for the next one.
                File(pathPcm).delete()
                throw IOException("mix audio failed")
            }
            LogUtils.warning(tag, "mix audio success")
            return@withContext des
        }

    }

    /**
     * With no effect (selectedVoice below 1), the raw recording is copied to voiceChangeFile.
     * Otherwise the effect is handed to the control under id selectedVoice + 100, and the
     * coroutine waits for the effect duration plus one second before returning the same path. For
     * example, a 5000 ms effect gives a 6000 ms wait.
     */
    suspend fun applyVoiceChange(): String {
        return withContext(Dispatchers.IO) {
            if (selectedVoice < 1) {
                val des = AppStorageUtil.voiceChangeFile()
                val dest = File(des)
                FileUtil.createFile(dest)
                val src = File(recordPath)
                src.copyTo(dest, false)
                return@withContext AppStorageUtil.voiceChangeFile()
            }
            val name = App.instance.getString(VoiceEffects.voiceNameRes[selectedVoice])
            voiceChangeControl.setEffectName(selectedVoice + 100, name)
            val delay = voiceChangeControl.effectDuration(selectedVoice) + 1 * 1000
            delay(delay)
            return@withContext AppStorageUtil.voiceChangeFile()
        }
    }

    /**
     * The voice change always runs before mixing, so the mix reads the changed voice. An empty mix
     * result falls back to the voice path, and a mix exception propagates to the caller.
     */
    suspend fun createSound(): String {
        LogUtils.warning(tag, "create Sound -- start")
        val voicePath = applyVoiceChange()
        LogUtils.warning(tag, "create voice change success")
        if (selectedBackground <= -1) // no background selected
            return voicePath
        val mixPath = mixBackgroundAudio(voicePath)
        LogUtils.warning(tag, "create background sound -- $mixPath")
        return if (TextUtils.isEmpty(mixPath)) voicePath else mixPath
    }

    fun init(path: String, timeMs: Long) {
        recordPath = path
        durationMs = timeMs
        voiceChangeControl = VoiceChangeControl(path)
        // durationMs is in milliseconds, but formatTime takes seconds.
        _timeText.value = formatTime(durationMs / 1000)
    }

    /**
     * Stops the preview and the background, as pausing does.
     */
    fun stopAll() {
        if (player.isPlaying) {
            player.stop()
        }
        voiceChangeControl.selectEffect(-1)
        timerDisposable?.dispose()
        timerDisposable = null
        _timeText.value = formatTime(durationMs / 1000)
        _playState.value = Pair(1, 0L)
    }

    override fun onCleared() {
        LogUtils.warning(tag, "ON CLEARED --- ")
        disposables.clear()
        timerDisposable?.dispose()
        timerDisposable = null
        voiceChangeControl.onStop()
        voiceChangeControl.onDestroy()
        if (player.isPlaying) {
            player.stop()
        }
        player.release()
    }

    /**
     * Type 1 selects a voice and type 2 a background; any other type changes nothing. Playback
     * restarts when the selection changed or when the screen is paused (a missing state counts as
     * paused). Re-tapping the current item while playing does nothing.
     */
    fun selectItem(type: Int, id: Int) {
        var unchanged: Boolean
        when (type) {
            1 -> {
                unchanged = selectedVoice == id
                selectedVoice = id
            }
            2 -> {
                unchanged = selectedBackground == id
                selectedBackground = id
            }
            else -> {
                unchanged = true
            }
        }
        if (!unchanged || (_playState.value?.first ?: 1) == 1) {
            LogUtils.warning("TAG", "select id -- change:$selectedVoice, background:$selectedBackground")
            togglePlay(false)
        }
    }

    /**
     * A pause request acts only while the state is playing (0). Every other call restarts the
     * preview: it posts the playing state, reloads and starts the background when it has a path,
     * selects the effect and restarts the countdown. This runs on Dispatchers.IO, so LiveData is
     * updated with postValue.
     */
    fun togglePlay(pause: Boolean) {
        LogUtils.warning(tag, "click play --- ")
        viewModelScope.launch(Dispatchers.IO) {
            // A negative selection is previewed as effect 0.
            val id = if (selectedVoice < 0)  0 else selectedVoice
            val path = BackgroundSound.getSoundIndex()[selectedBackground]
            try {
                val state = _playState.value?.first ?: 1
                if (state == 0) {
                    if (pause) {
                        if (player.isPlaying) {
                            player.stop()
                        }
                        voiceChangeControl.selectEffect(-1)
                        timerDisposable?.dispose()
                        timerDisposable = null
                        _timeText.postValue(formatTime(durationMs / 1000))
                        _playState.postValue(Pair(1, 0L))
                        return@launch
                    }
                }
                val duration = voiceChangeControl.effectDuration(id)
                _playState.postValue(Pair(0, duration))
                if (!TextUtils.isEmpty(path)) {
                    if (player.isPlaying) {
                        player.stop()
                    }
                    // reset is needed before setDataSource can be called again on a player that
                    // has already played.
                    player.reset()
                    player.setDataSource(path)
                    player.prepare()
                    player.start()
                }
                voiceChangeControl.selectEffect(id)
                startVoiceTimer(voiceChangeControl.effectDuration(id) / 1000)
            } catch (e: Exception) {
                LogUtils.error(tag, "call play sound error!!", e)
                timerDisposable?.dispose()
                _timeText.postValue(formatTime(durationMs / 1000))
                _playState.postValue(Pair(1, 0L))
            }
        }
    }

    /**
     * Builds voiceName_backgroundName_yyyyMMddHHmmss.wav in the voice-change directory. The
     * background part is dropped when the selected background has no sound path.
     */
    internal fun newRecordPath(): String {
        val pos = if (selectedVoice < 0) 0 else selectedVoice
        val voiceType = App.instance.getString(VoiceEffects.voiceNameRes[pos])

        val bsList = BackgroundSound.getSoundIndex()
        val backgroundType = if (TextUtils.isEmpty(bsList[selectedBackground])
        ) ""
        else App.instance.getString(VoiceEffects.nameRes[selectedBackground])


        val dir = AppStorageUtil.voiceChangeDir()
        FileUtil.createDir(dir)
        val fileName = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val name = StringBuilder()
        name.append(voiceType).append("_")
        if (!TextUtils.isEmpty(backgroundType)) {
            name.append(backgroundType).append("_")
        }
        name.append(fileName).append(".wav")
        return File(dir, name.toString()).absolutePath
    }

    /**
     * Posts leftSecond at once, then one value per second. takeUntil still emits the first value
     * at or below 0 and then completes. For example, 3 gives 3, 2, 1, 0. On completion the
     * disposable and counter are cleared.
     */
    private fun startVoiceTimer(leftSecond: Long) {
        try {
            LogUtils.warning(tag, "start voice timer -- ${elapsedTime.get()}:$leftSecond")
            // Disposing the previous interval first stops two timers from decrementing the shared
            // counter.
            timerDisposable?.dispose()
            _timeText.postValue(formatTime(leftSecond))
            elapsedTime.set(leftSecond)
            timerDisposable = Flowable.interval(1000, TimeUnit.MILLISECONDS)
                .map { elapsedTime.decrementAndGet() }
                .takeUntil(Predicate<Long> { it <= 0 })
                .map { formatTime(it) }
                .observeOn(Schedulers.io())
                .subscribe({ t ->
                    _timeText.postValue(t)
                }, {
                    LogUtils.error(tag, "get timer error !!", it)
                }, {
                    timerDisposable = null
                    elapsedTime.set(0)
                })
        } catch (e: Exception) {
            LogUtils.error(tag, "startVoiceTime error !!", e)
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds for the format resource. For example, 3725
     * gives 1 hour, 2 minutes and 5 seconds.
     */
    fun formatTime(seconds: Long): String {
        val hour = seconds / 3600
        var left = seconds % 3600
        val minute = left / 60
        left %= 60
        return String.format(Locale.getDefault(), App.instance.getString(R.string.record_time_format), hour, minute, left)
    }
}
