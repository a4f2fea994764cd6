package com.landerel.app.ui.screens.settings

import com.landerel.app.update.AppUpdateDownloadState

/**
 * What settings shows of the app update: the cached release, the last check's failure and the
 * state of the release's download.
 */
data class AppUpdateUiState(
    val latestVersionName: String? = null,
    val latestVersionCode: Int? = null,
    val isUpdateAvailable: Boolean = false,
    val isChecking: Boolean = false,
    val releaseNotes: String = "",
    val downloadUrl: String? = null,
    val errorMessage: String? = null,
    val downloadState: AppUpdateDownloadState? = null
) {
    fun withDownloadState(state: AppUpdateDownloadState?): AppUpdateUiState = copy(downloadState = state)
}
