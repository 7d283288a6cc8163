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
import app.repo.download.DownloadListener
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.repo.model.AudioAttribute
import com.almefen.sound.show.repo.net.DownloadItem
import f.h.a.c
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPacketViewModel : BaseViewModel() {

    private companion object {
        const val SHARE_SAVE_VOICE = "share_save_voice"
    }

    private val audioListMutable = MutableLiveData<List<AudioAttribute>>()
    val audioList: LiveData<List<AudioAttribute>> = audioListMutable

    private val shareFilePathMutable = MutableLiveData<String?>()
    val shareFilePath: LiveData<String?> = shareFilePathMutable

    private val downloadIndexMutable = MutableLiveData<Int>()
    val downloadIndex: LiveData<Int> = downloadIndexMutable
    private val downloadPositionMutable = MutableLiveData<Int>()
    val downloadPosition: LiveData<Int> = downloadPositionMutable
    private val downloadDoneMutable = MutableLiveData<Int>()
    val downloadDone: LiveData<Int> = downloadDoneMutable


    /**
     * Makes sure the voice has a local file, downloading it when needed. If a usable file already
     * exists, nothing is emitted.
     */
    fun saveVoice(bean: BraroMexBean, from: String, index: Int) {
        viewModelScope.launch {
            val filePath = withContext(Dispatchers.IO) {
                // A stored path whose file no longer exists is cleared, so the voice is downloaded
                // again.
                if (!TextUtils.isEmpty(bean.fileUrl) && !FileUtil.fileExists(bean.fileUrl)) bean.fileUrl = ""
                bean.fileUrl
            }
            if (filePath.isNullOrEmpty()) {
                withContext(Dispatchers.IO) {
                    val baseDir = AppStorageUtil.braroMexDirectory()
                    // With no storage directory, name or url, it returns without downloading and
                    // no LiveData changes.
                    if (baseDir.isEmpty() || TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(bean.url)) {
                        return@withContext
                    }
                    val dir = baseDir
                    FileUtil.createDirectory(dir)
                    // The file name includes the current time, so a repeated save does not
                    // overwrite an earlier file.
                    settings.downloadFile(
                            DownloadItem(
                            bean.url,
                            File(dir),
                            "voice_${System.currentTimeMillis()}.mp3"
                        ),
                        object : DownloadListener() {
                            override fun onCompleted(task: c) {
                                super.onCompleted(task)
                                // The database update runs in its own coroutine. The LiveData
                                // below may fire before the record is updated.
                                viewModelScope.launch(Dispatchers.IO) {
                                    val path = task.f()?.absolutePath
                                    if (path != null) {
                                        bean.fileTime = FileTimeUtils.fileTimeOf(path)
                                        repository.packetRepository().updateFileInfo(bean.id, path, bean.fileTime)
                                    }
                                }

                                // Only saves that came from sharing publish the file path. Every
                                // completed download publishes the index.
                                if (from == SHARE_SAVE_VOICE) {
                                    shareFilePathMutable.value = task.f()?.absolutePath
                                }
                                downloadIndexMutable.value = index
                            }
                        })
                }
            }
        }
    }

    override fun onCleared() {
        // Stops playback when the ViewModel is cleared, so audio does not keep playing after its
        // screen is gone.
        SoundPlayer.instance.stop()
    }
}
