package app.skin

import android.app.ProgressDialog
import app.analytics.LogUtils
import app.repo.download.DownloadListener
import f.h.a.c
import x.a.a.k

class DownloadCallback(private val skinName: String, private val dialog: ProgressDialog) : DownloadListener() {

        override fun a(task: c, currentOffset: Long, totalLength: Long) {
            super.a(task, currentOffset, totalLength)
            // Logs the fraction done, e.g. 512 of 2048 logs 0.25; a zero total logs NaN or
            // Infinity, not an exception.
            LogUtils.debug("progress", (currentOffset * 1.0 / totalLength).toString())
        }

        override fun b(task: c) {
            super.b(task)
            k.a(skinName, null, Int.MAX_VALUE)
            // The dialog closes on both success and failure.
            dialog.dismiss()
        }

        override fun a(task: c, e: Exception) {
            super.a(task, e)
            dialog.dismiss()
        }

    }
