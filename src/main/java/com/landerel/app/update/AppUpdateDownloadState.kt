package com.landerel.app.update

/**
 * Progress of the download of a release's package, as the download service reports it.
 */
data class AppUpdateDownloadState(
    val downloadId: Long,
    /** "RUNNING", "SUCCESSFUL" or "FAILED". */
    val status: String,
    val versionName: String? = null,
    val bytesDownloaded: Long = 0,
    /** -1 while the size is unknown. */
    val totalBytes: Long = -1
)
