/*
 * Keeps the voice packets of one category id in sync between a remote list and the local database,
 * and fetches packet audio files for sharing or playback. refreshPackets shows stored rows first,
 * or else waits for loadVoicePackets, which fetches the remote list, updates or inserts rows and
 * then re-reads the database. downloadVoice reuses a recorded file path when that file still
 * exists. Otherwise it downloads the audio into the storage directory and records the new path.
 * The tag picks which LiveData receives the path, and saving reports success or failure.
 */
package app.braromex

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppStorageUtil
import app.analytics.FileTimeUtils
import app.analytics.FileUtil
import app.analytics.LogUtils
import app.analytics.SoundPlayer
import app.base.BaseViewModel
import app.repo.service.DownloadListener
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.repo.net.DownloadItem
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class BraroMexViewModel : BaseViewModel() {


    private val voicePackets = MutableLiveData<List<BraroMexBean>>()
    val voicePacketsData: LiveData<List<BraroMexBean>> = voicePackets

    private val loading = MutableLiveData<Boolean>()
    val loadingData: LiveData<Boolean> = loading

    /**
     * Set to true whenever a file path is posted, and to false when the bean, its url or the
     * download fails.
     */
    val saving = MutableLiveData<Boolean>()

    private val sharePath = MutableLiveData<String?>()
    val sharePathData: LiveData<String?> = sharePath

    private val playPath = MutableLiveData<String?>()
    val playPathData: LiveData<String?> = playPath

    @JvmField
    val progress = MutableLiveData<Int>()
    val progressData: LiveData<Int> = progress

    var timer: Timer? = null
    @JvmField
    var timerTask: TimerTask? = null


    /**
     * Stops the timer, its task and the shared sound player, so none of them keeps running after
     * the view model is gone.
     */
    override fun onCleared() {
        timerTask?.cancel()
        timer?.cancel()
        SoundPlayer.stop()
    }

    fun refreshPackets(
        listUrl: String?,
        voiceOneName: String?,
        voiceTwoName: String?,
        voiceTwoId: Long?,
    ) {
        viewModelScope.launch {
            // A missing argument ends the coroutine silently, so loading and voicePackets keep
            // their old values.
            if (
                listUrl.isNullOrEmpty() ||
                voiceOneName.isNullOrEmpty() ||
                voiceTwoName.isNullOrEmpty() ||
                voiceTwoId == null
            ) {
                return@launch
            }
            val savedPackets = withContext(IO) {
                repository.packetRepository().queryVoicesByTwoId(voiceTwoId)
            }
            // The list returned by the refresh in this branch is dropped, so rows changed by it
            // only show on a later call.
            if (!savedPackets.isNullOrEmpty()) {
                loading.value = true
                voicePackets.value = savedPackets
                // Show the stored packets first, then refresh the database in the background
                withContext(IO) {
                    loadVoicePackets(
                        listUrl = listUrl,
                        voiceOneName = voiceOneName,
                        voiceTwoName = voiceTwoName,
                        voiceTwoId = voiceTwoId
                    )
                }
            } else {
                val loadedPackets = withContext(IO) {
                    loadVoicePackets(
                        listUrl = listUrl,
                        voiceOneName = voiceOneName,
                        voiceTwoName = voiceTwoName,
                        voiceTwoId = voiceTwoId
                    )
                }
                // loading is true when a non-empty list was posted and false when the fetch gave
                // nothing to show.
                if (!loadedPackets.isNullOrEmpty()) {
                    loading.value = true
                    voicePackets.value = loadedPackets
                } else {
                    loading.value = false
                }
            }

        }
    }

    /**
     * Performs its database calls on the caller's dispatcher; refreshPackets always calls it
     * inside withContext(IO). It returns every stored row for voiceTwoId, not just the fetched
     * ones. It returns an empty list when the url is empty or the fetch returns nothing.
     */
    suspend fun loadVoicePackets(
        listUrl: String,
        voiceOneName: String,
        voiceTwoName: String,
        voiceTwoId: Long,
    ): List<BraroMexBean> {
        if (TextUtils.isEmpty(listUrl)) {
            return emptyList()
        }
        LogUtils.debug("NetRepository", listUrl)
        val voices =
            withContext(IO) {
                adService.fetchVoices(listUrl)
            }
        if (voices.isNullOrEmpty()) {
            return emptyList()
        }
        LogUtils.debug("er", voices.size.toString() + "")
        for (voice in voices) {
            // 该语音是否已经存在，存在则检查是否需要更新
            val localVoice = repository.packetRepository().queryVoiceById(voice.voiceId)
            // A stored row only counts as a match when it also belongs to the same voiceTwoId. A
            // row with the same voiceId under another category falls through to the insert below.
            if (localVoice != null && localVoice.voiceTwoId == voiceTwoId) {

                // 检查是否需要更新
                if (
                    !TextUtils.isEmpty(voice.name) &&
                    !TextUtils.isEmpty(voice.url)
                ) {
                    // A match is changed only when the remote name and url are both non-empty and
                    // either one differs. Its other stored fields, such as fileUrl, are left as
                    // they are.
                    if (localVoice.name != voice.name || localVoice.url != voice.url) {
                        localVoice.name = voice.name
                        localVoice.url = voice.url
                        repository.packetRepository().updateVoice(
                            localVoice.id,
                            localVoice.name,
                            localVoice.url
                        )
                    }
                }
                continue
            }
            // nextInt(9500) gives 0..9499, so adding 500 yields 500..9999; for example, 0 becomes
            // 500 and 9499 becomes 9999.
            voice.collectPeople = Random().nextInt(9500) + 500
            voice.sharePeople = Random().nextInt(9500) + 500
            // A new row starts with no local file, and downloadVoice records one later through
            // updateFileInfo.
            voice.fileUrl = ""
            voice.voiceOneName = voiceOneName
            voice.voiceTwoName = voiceTwoName
            voice.voiceTwoId = voiceTwoId

            // 插入该语音
            repository.packetRepository().insertVoice(voice)
        }
        return repository.packetRepository().queryVoicesByTwoId(voiceTwoId) ?: emptyList()
    }

    /**
     * Tags other than share_save_voice and play_save_voice post no path, but they still set
     * saving. A null bean or an empty url posts an empty path and sets saving to false.
     */
    fun downloadVoice(braroMex: BraroMexBean?, tag: String) {
        if (braroMex == null) {
            if (tag == "share_save_voice") {
                sharePath.value = ""
            } else if (tag == "play_save_voice") {
                playPath.value = ""
            }
            saving.value = false
        }else if (TextUtils.isEmpty(braroMex.url)) {
            if (tag == "share_save_voice") {
                sharePath.value = ""
            } else if (tag == "play_save_voice") {
                playPath.value = ""
            }
            saving.value = false
        } else {
            viewModelScope.launch {
                val fileUrl = withContext(Dispatchers.IO) {
                    // A recorded path whose file no longer exists is cleared on the bean in memory
                    // only, which forces a fresh download. The database row keeps its old path
                    // until a download completes.
                    if (!TextUtils.isEmpty(braroMex.fileUrl) && !FileUtil.isFileExists(braroMex.fileUrl)) {
                        braroMex.fileUrl = ""
                    }
                    braroMex.fileUrl
                }

                if (fileUrl.isNullOrEmpty()) {
                    withContext(IO) {
                        val braroMexDirectory = AppStorageUtil.getBraroMexDirectory()
                        // If the directory or the bean's name or url is empty, nothing is posted,
                        // and saving keeps its previous value.
                        if (
                            braroMexDirectory.isNotEmpty() &&
                            !TextUtils.isEmpty(braroMex.name) &&
                            !TextUtils.isEmpty(braroMex.url)
                        ) {
                            FileUtil.createDir(braroMexDirectory)

                            // The file name carries the current time in milliseconds, so each
                            // download writes a new file instead of overwriting an older one.
                            adService.download(
                                DownloadItem(
                                    braroMex.url,
                                    File(braroMexDirectory),
                                    "voice_" + System.currentTimeMillis() + ".mp3"
                                ),
                                object : DownloadListener() {
                                    // A failed download posts an empty path for the tag and sets
                                    // saving to false.
                                    override fun error(task: DownloadTask, e: Exception) {
                                        super.error(task, e)

                                        if (tag == "share_save_voice") {
                                            sharePath.value = ""
                                        } else if (tag == "play_save_voice") {
                                            playPath.value = ""
                                        }
                                        saving.value = false
                                    }

                                    override fun completed(task: DownloadTask) {
                                        super.completed(task)

                                        // The stored path and its file time are written on IO in a
                                        // separate coroutine. The path below is posted without
                                        // waiting for that write.
                                        viewModelScope.launch(IO) {
                                            val file = task.file
                                            file?.absolutePath?.let { path ->
                                                braroMex.fileTime = FileTimeUtils.getFileTime(path)
                                                // 保存该语音到数据库
                                                repository.packetRepository().updateFileInfo(
                                                    braroMex.id,
                                                    path,
                                                    braroMex.fileTime
                                                )
                                            }
                                        }

                                        val file = task.file
                                        if (tag == "share_save_voice") {
                                            sharePath.value = file?.absolutePath
                                        } else if (tag == "play_save_voice") {
                                            playPath.value = file?.absolutePath
                                        }
                                        saving.value = true
                                    }
                                }
                            )
                        }
                    }
                } else {
                    // For a file already on disk, saving turns true before the path is posted.
                    saving.value = true
                    if (tag == "share_save_voice") {
                        sharePath.value = fileUrl
                    } else if (tag == "play_save_voice") {
                        playPath.value = fileUrl
                    }
                }
            }
        }
    }

}
