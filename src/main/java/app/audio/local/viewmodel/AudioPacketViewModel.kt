/*
 * Holds LiveData state for a list of audio packets and fetches a packet's audio to local storage
 * on demand. saveVoice first checks on the IO dispatcher whether the bean's stored file still
 * exists, clearing a stale path, and downloads only when no usable path remains. On completion it
 * saves the new path and duration through the repository and publishes the row index. It also
 * publishes the path when the request came from sharing. Observers get read-only LiveData views,
 * refreshing the list is delegated to RefreshAudioListJob, and clearing the model stops the shared
 * player.
 */
package app.audio.local.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppStorageUtil
import app.analytics.FileTimeUtils
import app.analytics.FileUtil
import app.analytics.SoundPlayer
import app.base.BaseViewModel
import app.repo.service.DownloadListener
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.repo.net.DownloadItem
import com.liulishuo.okdownload.DownloadTask
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPacketViewModel : BaseViewModel() {

    private companion object {
        /**
         * When from equals this value, a finished download also publishes its file path to
         * shareFilePath.
         */
        const val SHARE_SAVE_VOICE = "share_save_voice"
    }

    internal val audioListMutable = MutableLiveData<List<BraroMexBean>>()
    val audioList: LiveData<List<BraroMexBean>> = audioListMutable

    private val shareFilePathMutable = MutableLiveData<String?>()
    val shareFilePath: LiveData<String?> = shareFilePathMutable

    private val downloadIndexMutable = MutableLiveData<Int>()
    val downloadIndex: LiveData<Int> = downloadIndexMutable
    /**
     * These are internal so other classes in the module can post progress and play state here.
     */
    internal val playProgressMutable = MutableLiveData<Int>()
    val playProgress: LiveData<Int> = playProgressMutable
    internal val playStateMutable = MutableLiveData<Int>()
    val playState: LiveData<Int> = playStateMutable


    fun saveVoice(bean: BraroMexBean, from: String, index: Int) {
        viewModelScope.launch {
            val filePath = withContext(Dispatchers.IO) {
                // Clearing a path whose file was deleted makes the check below treat the audio as
                // not yet downloaded.
                if (!TextUtils.isEmpty(bean.fileUrl) && !FileUtil.isFileExists(bean.fileUrl)) bean.fileUrl = ""
                bean.fileUrl
            }
            // If the file is already present, nothing is downloaded and no LiveData changes.
            if (filePath.isNullOrEmpty()) {
                withContext(Dispatchers.IO) {
                    val baseDir = AppStorageUtil.getBraroMexDirectory()
                    // A missing directory, name or url ends the call silently, with nothing
                    // downloaded or published.
                    if (baseDir.isEmpty() || TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(bean.url)) {
                        return@withContext
                    }
                    FileUtil.createDir(baseDir)
                    // Each download gets a millisecond-timestamped mp3 name in the packet
                    // directory, so repeated saves never share a file.
                    adService.download(
                            DownloadItem(
                            bean.url,
                            File(baseDir),
                            "voice_${System.currentTimeMillis()}.mp3"
                        ),
                        object : DownloadListener() {
                            override fun completed(task: DownloadTask) {
                                super.completed(task)
                                // The database update runs in its own coroutine, so the LiveData
                                // below may be set before the path is stored.
                                viewModelScope.launch(Dispatchers.IO) {
                                    val path = task.file?.absolutePath
                                    // A task with no file leaves the stored info unchanged, but
                                    // the index below is still published.
                                    if (path != null) {
                                        bean.fileTime = FileTimeUtils.getFileTime(path)
                                        repository.packetRepository().updateFileInfo(bean.id, path, bean.fileTime)
                                    }
                                }

                                if (from == SHARE_SAVE_VOICE) {
                                    shareFilePathMutable.value = task.file?.absolutePath
                                }
                                // The index is published on every completion, so the list can
                                // refresh that row, for example row 3 after saveVoice(bean, from,
                                // 3).
                                downloadIndexMutable.value = index
                            }
                        })
                }
            }
        }
    }

    /**
     * This suspends, so callers must invoke it from a coroutine.
     */
    suspend fun refreshAudioList() = RefreshAudioListJob(this).run()

    override fun onCleared() {
        // Playback started from this screen is stopped when the model is destroyed.
        SoundPlayer.stop()
    }
}
