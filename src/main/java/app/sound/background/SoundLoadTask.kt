/*
 * Prepares background sounds. If WAV_DIR already yields an index it stops there; otherwise it
 * copies every asset under "sound" into SOURCE_DIR. It then converts each source file to a .wav in
 * WAV_DIR through AudioConverter and builds the index again. A failed conversion is logged and
 * skipped so the rest still run.
 */
package app.sound.background

import app.analytics.FileUtil
import app.analytics.LogUtils
import app.audio.decode.AudioConverter
import com.almefen.sound.show.App
import java.io.File
import java.io.FileOutputStream

/**
 * 加载背景音乐的任务
 */
class SoundLoadTask {
    /**
     * 扫描转码后的音频文件目录，如果已存在音频文件，直接返回
     *
     * 1.否则从Asset中复制音频到源目录
     * 2.对mp3格式的音频文件转码
     * 3.转码后加载到内存中的索引
     */
    fun load() {
        if(BackgroundSound.loadSoundIndex()) {
            LogUtils.warning("BackgroundSound", "load sound list size :${BackgroundSound.soundIndex.size}")
            return
        }

        val list = App.instance.assets.list("sound")?: emptyArray()
        if(list.isEmpty()) {
            LogUtils.debug("BackgroundSound", "asset audio list is empty")
            return
        }

        FileUtil.createDir(BackgroundSound.SOURCE_DIR)

        for (assets in list) {
            App.instance.assets.open("sound/$assets").use { ins ->
                FileOutputStream(File(BackgroundSound.SOURCE_DIR, assets)).use { out ->
                    ins.copyTo(out, 16384)
                    out.flush()
                }
            }
        }

        // Lists the directory itself, so files left there by earlier runs are converted as well.
        for (file in File(BackgroundSound.SOURCE_DIR).listFiles() ?: emptyArray()) {
            // Swaps the part after the last dot, so "rain.mp3" becomes "rain.wav". A name without
            // a dot makes lastIndexOf return -1 and substring throw.
            val wavName = file.name.substring(0, file.name.lastIndexOf("."))
                .plus(".wav")
            val wav = File(BackgroundSound.WAV_DIR, wavName).absolutePath
            LogUtils.warning("BackgroundSound", "convert mp3 to wav--source:${file.absolutePath},dst:$wav")

            try {
                AudioConverter.getInstance().convert(file.absolutePath, wav, ConvertCallback(file))
            } catch (e : java.lang.Exception) {
                LogUtils.error("BackgroundSound", "convert mp3 to wav error !!", e)
            }
        }

        //手动加载一次
        BackgroundSound.loadSoundIndex()

    }

}
