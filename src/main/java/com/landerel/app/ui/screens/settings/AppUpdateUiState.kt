package com.landerel.app.ui.screens.settings

import com.landerel.app.update.AppUpdateDownloadState

/**
 * What settings shows of the app update: the cached release and the state of its download.
 */
data class AppUpdateUiState(
    val latestVersionName: String? = null,
    val latestVersionCode: Int? = null,
    val isUpdateAvailable: Boolean = false,
    val isChecking: Boolean = false,
    val downloadState: AppUpdateDownloadState? = null
) {
    fun withDownloadState(state: AppUpdateDownloadState?): AppUpdateUiState = copy(downloadState = state)
}
