/*
 * Decode listener for one source file that only logs the file's name on success; failure and time
 * reports are ignored.
 */
package app.sound.background

import app.analytics.LogUtils
import app.audio.decode.DecodeListener
import java.io.File

/**
 *
 * 音频转码回调
 */
class ConvertCallback(private val sourceFile : File) : DecodeListener {
    override fun onDecodeSuccess() {
        LogUtils.warning("BackgroundSound", "decodeSuccess -- ${sourceFile.name}")
    }

    override fun onDecodeFail() {

    }

    override fun onDecodeTime(validTime: Int) {

    }

}
