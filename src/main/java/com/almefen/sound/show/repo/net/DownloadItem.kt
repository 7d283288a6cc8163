package com.almefen.sound.show.repo.net

import java.io.File

/**
 * A file to download: from url into dir, named fileName.
 */
data class DownloadItem(val url: String, val dir: File, val fileName: String)
