/*
 * A download ends in exactly one of completed, canceled, error or warn, while retry, connected,
 * progress and started report steps along the way; a subclass that overrides only completed never
 * hears of the other endings, so a failed or canceled download goes unnoticed.
 */
package app.repo.service

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3

/**
 * OkDownload's listener with every callback empty: subclasses override the ones they need.
 */
open class DownloadListener : DownloadListener3() {
    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {}

    override fun started(task: DownloadTask) {}

    override fun completed(task: DownloadTask) {}

    override fun canceled(task: DownloadTask) {}

    override fun error(task: DownloadTask, e: Exception) {}

    override fun warn(task: DownloadTask) {}
}
