/*
 * Copies an audio file the user picked by uri into the local audio folder, then reloads the local
 * audio list. Mime types not starting with "audio/" are logged and skipped. A uri that resolves to
 * a file path is copied file to file. Otherwise the content stream is copied under its display
 * name, or a random name with an extension taken from the mime type. Any exception is logged and
 * ends the job without a reload.
 */
package app.audio.local.viewmodel

import android.net.Uri
import android.text.TextUtils
import com.almefen.sound.show.App
import app.analytics.AppStorageUtil
import app.analytics.FileTimeUtils
import app.analytics.FileUtil
import app.analytics.LogUtils
import app.util.AppUtils
import java.io.File
import java.util.Random

class CopySelectedFileJob(
    private val viewModel: LocalAudioListViewModel,
    private val uri: Uri,
) {
    fun run() {
        try {
            val app = App.instance
            // A null mime type becomes empty, so it fails the audio check below.
            val type: String = AppUtils.getMimeType(app, uri) ?: ""
            if (!type.startsWith("audio/")) {
                LogUtils.warning(viewModel.tag, "put select file is not audio -- $type")
                return
            }

            val audioDir = AppStorageUtil.localAudioDir
            val filePath = AppUtils.getFilePath(app, uri) ?: ""
            if (TextUtils.isEmpty(filePath)) {
                // No file path for the uri: copy its content stream instead
                val fileName: String = AppUtils.getDisplayName(app, uri)
                    ?.let { File(it).name }
                    ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                    ?: "${Random().nextLong()}.${FileTimeUtils.getExtension(type)}"
                // Only the last path segment of the display name is kept, so the copy stays inside
                // the audio folder.
                val tempFile = File(AppStorageUtil.localAudioDir, fileName)
                FileUtil.createFile(tempFile)
                // If the stream cannot be opened, the job returns with the empty file already
                // created and skips the reload.
                val input = app.contentResolver.openInputStream(uri) ?: return
                input.use {
                    tempFile.outputStream().use { out ->
                        input.copyTo(out, 1024 * 16)
                        out.flush()
                    }
                }
                LogUtils.warning(
                    viewModel.tag,
                    "putSelectFile by uri copy success-- " + tempFile.absolutePath)

            } else {
                val source = File(filePath)
                val destination = File(audioDir, source.name)
                // Passing true overwrites a file with the same name in the audio folder; the copy
                // buffer is 32 KiB.
                source.copyTo(destination, true, 1024 * 32)
                LogUtils.warning(
                    viewModel.tag,
                    "putSelectFile by path copy success-- " + destination.absolutePath)
            }

            viewModel.loadLocalAudio()

        } catch (e: Exception) {
            LogUtils.error(viewModel.tag, "put Select File Error !!", e)
        }
    }
}
