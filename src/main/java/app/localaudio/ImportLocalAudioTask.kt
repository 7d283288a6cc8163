package app.localaudio

import android.net.Uri
import app.analytics.AppStorageUtil
import app.analytics.FileTimeUtils
import app.analytics.FileUtil
import app.analytics.LogUtils
import app.util.AppUtils
import com.almefen.sound.show.App
import com.almefen.sound.show.repo.db.table.audio.AudioTraversal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Random

/**
 * Copies each selected file into AppStorageUtil.localAudioDir. A failure is logged and the
 * loop moves on to the next file.
 */
class ImportLocalAudioTask(private val viewModel: ScanLocalAudioViewModel, private val traversals: List<AudioTraversal>) {

    suspend fun run() {
        // Sets the neutral state before any copy starts.
        viewModel.importResultMutable.value = Pair(0, "")
        // Stays false when traversals is empty, so an empty list is reported as a failure.
        var done = false
        withContext(Dispatchers.IO) {
            for (traversal in traversals) {
                // traversal.fileUri 可能是Uri.FILE 形式的
                val uri = Uri.parse(traversal.fileUri)
                // Becomes true only after a copy returns without throwing, so any failure leaves
                // this entry marked as not copied.
                var copied = false
                try {
                    // This matches the substring anywhere in the URI text, not only in the scheme.
                    if (uri.toString().contains("file://")) {
                        // A URI with no path throws here, and the outer catch logs it as a failed
                        // entry.
                        val path = uri.path!!
                        if (path.isNotEmpty()) {
                            try {
                                val dirs = AppStorageUtil.localAudioDir
                                val sourceFile = File(path)
                                val targetFile = File(dirs, sourceFile.name)
                                targetFile.apply {
                                    if (exists()) delete()
                                }
                                sourceFile.copyTo(targetFile, true, 32768)
                                copied = true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // Falls back to an empty string; the value is used only in the log line
                        // and to pick an extension for a generated name.
                        val mimeType = AppUtils.getMimeType(App.instance, uri) ?: ""
                        LogUtils.warning(viewModel.TAG, "put select file is not audio -- $mimeType")
                        val dirs = AppStorageUtil.localAudioDir
                        // A null or empty path sends the entry down the streaming branch.
                        val path = AppUtils.getFilePath(App.instance, uri) ?: ""
                        if (path.isEmpty()) {
                            var displayName = AppUtils.getDisplayName(App.instance, uri)
                            if (displayName == null) {
                                // With no display name, the name becomes a random long (which may
                                // be negative) plus the extension derived from mimeType, for
                                // example "123.ext".
                                val time = Random().nextLong()
                                val ext = FileTimeUtils.getExtension(mimeType)
                                displayName = "${time}.${ext}"
                            }
                            // Only the name's last part is used, so the copy stays in the folder.
                            val destFile = File(AppStorageUtil.localAudioDir, File(displayName).name)

                            FileUtil.createFile(destFile)
                            // openInputStream may return null; the use block is then skipped and
                            // the entry counts as not copied.
                            val input = App.instance.contentResolver.openInputStream(uri)
                            input?.use {
                                destFile.outputStream().use { output ->
                                    it.copyTo(output, 16384)
                                    output.flush()
                                }
                                copied = true
                                LogUtils.warning(viewModel.TAG, "putSelectFile by uri copy success-- ${destFile.absolutePath}")
                            }
                        } else {
                            val sourceFile = File(path)
                            val targetFile = File(dirs, sourceFile.name)
                            // No delete happens before this copy; overwrite = true replaces any
                            // existing file of the same name.
                            sourceFile.copyTo(targetFile, true, 32768)
                            copied = true
                            LogUtils.warning(viewModel.TAG, "putSelectFile by path copy success-- ${targetFile.absolutePath}")
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in this entry is logged here, and the loop continues with the
                    // next entry.
                    LogUtils.error(viewModel.TAG, "put Select File Error !!", e)
                }
                // 以最后一个文件的导入结果为准
                done = copied
            }
        }
        // Runs after withContext returns, back on the caller's context.
        if (done) {
            viewModel.importResultMutable.value = Pair(1, "导入本地音频成功")
        } else{
            viewModel.importResultMutable.value = Pair(-1, "导入本地音频失败")
        }
    }
}
