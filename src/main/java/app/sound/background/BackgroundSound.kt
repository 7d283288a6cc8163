/*
 * Holds the background sound directories and a map from an integer index to the absolute path of
 * each converted file in WAV_DIR. loadSoundIndex fills the map from the file names, and
 * getSoundIndex hands out a copy so callers can't change the shared map.
 */
package app.sound.background

import android.util.ArrayMap
import androidx.annotation.WorkerThread
import app.analytics.AppStorageUtil
import app.analytics.FileUtil
import java.io.File

/**
 * 背景音乐
 *
 */
object BackgroundSound {
    //背景声音目录
    @JvmField
    val BACKGROUND_DIR = AppStorageUtil.getPath("background_sound")
    //只存放assets copy过来的音频
    @JvmField
    val SOURCE_DIR = "${BACKGROUND_DIR}${File.separator}" + "source"
    //转码的音频文件
    @JvmField
    val WAV_DIR = "${BACKGROUND_DIR}${File.separator}" + "wav"

    @JvmField
    val soundIndex = ArrayMap<Int, String>()

    fun getSoundIndex(): Map<Int, String> {
        val map = ArrayMap<Int, String>()
        soundIndex.forEach {
            map[it.key] = it.value
        }

        return map
    }

    /**
     * 加载索引
     */
    @WorkerThread
    fun loadSoundIndex() : Boolean {
        val file = File(WAV_DIR)
        if(!file.exists() ) {
            FileUtil.createDir(file)
            return false
        }

        val list = file.listFiles()?: emptyArray()
        if(list.isEmpty()) {
            return false
        }

        for(i in list) {
            //文件名中"_"之前的数字作为索引
            val index = i.name.substring(0, i.name.indexOf("_"))
            soundIndex[index.toInt()] = i.absolutePath
        }

        return true
    }


}
