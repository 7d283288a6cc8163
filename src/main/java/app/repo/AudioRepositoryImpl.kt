/*
 * Keeps a lock-guarded cache of one service per requested Class and builds audio lists from
 * directory listings and the collected packets. get is the single way services are created;
 * getInstance replaces the whole repository, and so drops its cache, whenever App.instance is a
 * different object. The list methods hit the file system or the database on the calling thread.
 */
package app.repo

import app.analytics.AppStorageUtil
import app.analytics.FileTimeUtils
import app.analytics.FileUtil
import app.prefs.config.ConfigInitializer
import app.prefs.settings.AppSettings
import app.repo.db.DbHelper
import app.repo.db.VoiceRepository
import app.repo.service.AdService
import com.almefen.sound.show.App
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.repo.model.AudioAttribute
import java.io.File

/**
 * Hands out the one AppSettings, VoiceRepository and AdService, and reads the audio lists.
 * The list members block: call them off the main thread.
 */
class AudioRepositoryImpl private constructor(private val app: App) {

    private val services = HashMap<Class<*>, Any>()

    /**
     * Synchronized so concurrent callers asking for the same class create it once; a class outside
     * the when throws and leaves nothing cached, and VoiceRepository is served by the shared
     * DbHelper.instance rather than a new object.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(clazz: Class<T>): T = services.getOrPut(clazz) {
        when (clazz) {
            AppSettings::class.java -> AppSettings(app)
            VoiceRepository::class.java -> DbHelper.instance
            AdService::class.java -> AdService()
            else -> throw IllegalArgumentException("no service for ${clazz.name}")
        }.also { (it as? ConfigInitializer)?.init() }
    } as T

    // 变声后保存的音频
    fun getChangedAudio(): List<AudioAttribute> = audioFiles(AppStorageUtil.voiceChangeDir())

    // 导入的本地音频
    fun getLocalAudio(): List<AudioAttribute> = audioFiles(AppStorageUtil.localAudioDir)

    // 收藏的语音包
    fun getCollectList(): List<BraroMexBean> = get(VoiceRepository::class.java).packetRepository().getCollectList()

    // 已下载的收藏语音包
    fun getFavorites(): List<AudioAttribute> = getCollectList().filter { FileUtil.isFileExists(it.fileUrl) }
        .map { AudioAttribute(it.name, it.fileUrl, it.fileTime) }

    /**
     * listFiles gives null for a missing or unreadable directory, which becomes an empty list;
     * subdirectories are filtered out and the order is whatever the file system returns.
     */
    private fun audioFiles(dir: String): List<AudioAttribute> = File(dir).listFiles()?.filter { it.isFile }
        ?.map { AudioAttribute(it.name, it.absolutePath, FileTimeUtils.getFileTime(it.absolutePath)) } ?: emptyList()

    companion object {
        private var instance: AudioRepositoryImpl? = null

        /**
         * One per application object: a new App (each Robolectric test makes one) gets a new one.
         */
        @JvmStatic
        fun getInstance(): AudioRepositoryImpl = synchronized(this) {
            // The replaced repository's cached services go with it, so AppSettings and AdService
            // are rebuilt on the next get.
            instance?.takeIf { it.app === App.instance } ?: AudioRepositoryImpl(App.instance).also { instance = it }
        }
    }
}
