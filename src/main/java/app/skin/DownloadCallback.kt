/*
 * Reacts to an okdownload task that fetches a skin. It logs progress, loads the named skin once
 * the task completes, and dismisses the progress dialog on either completion or error.
 */
package app.skin

import android.app.ProgressDialog
import app.analytics.LogUtils
import app.repo.service.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import skin.support.SkinCompatManager

class DownloadCallback(private val skinName: String, private val dialog: ProgressDialog) : DownloadListener() {

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            super.progress(task, currentOffset, totalLength)
            // Logged as a fraction of the total, e.g. 512 of 2048 bytes gives 0.25.
            LogUtils.debug("progress", (currentOffset * 1.0 / totalLength).toString())
        }

        override fun completed(task: DownloadTask) {
            super.completed(task)
            SkinCompatManager.getInstance().loadSkin(skinName, null, Int.MAX_VALUE)
            dialog.dismiss()
        }

        override fun error(task: DownloadTask, e: Exception) {
            super.error(task, e)
            dialog.dismiss()
        }

    }
