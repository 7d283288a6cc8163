/*
 * Turns folder names into paths under one root, making each folder on the way, so every getter
 * here creates its folder as a side effect; getExternalAppCacheDir does the same under the cache
 * root.
 */
package app.analytics

import com.almefen.sound.show.App
import java.io.File

/**
 * The app's folders, all under its external files dir (filesDir when there is no external
 * storage). Each folder is made when asked for.
 */
object AppStorageUtil {

    /**
     * A getter, so the root is looked up on every call and falls back to filesDir whenever
     * getExternalFilesDir returns null.
     */
    private val root: File
        get() = App.instance.getExternalFilesDir(null) ?: App.instance.filesDir

    /**
     * The result of mkdirs is ignored, so the File is returned even if it could not be made.
     */
    @JvmStatic
    fun getDir(name: String): File = File(root, name).apply { mkdirs() }

    @JvmStatic
    fun getPath(name: String): String = getDir(name).absolutePath

    // 录音原始文件
    @JvmStatic
    fun recordingFilePath(): String = File(getDir("record"), "record.wav").absolutePath

    // 保存的变声文件
    @JvmStatic
    fun voiceChangeDir(): String = getPath("voice_change")

    // 导入的本地音频
    @JvmStatic
    val localAudioDir: String
        get() = getPath("local_audio")

    // 下载的语音包
    @JvmStatic
    fun getBraroMexDirectory(): String = getPath("voice_packet")

    @JvmStatic
    val tempDir: String
        get() = getPath("temp")

    // 变声后的试听文件
    @JvmStatic
    fun voiceChangeFile(): String = File(tempDir, "voice_change.wav").absolutePath

    @JvmStatic
    fun getExternalAppCacheDir(type: String?): File {
        val cache = App.instance.externalCacheDir ?: App.instance.cacheDir
        return (if (type == null) cache else File(cache, type)).apply { mkdirs() }
    }
}
