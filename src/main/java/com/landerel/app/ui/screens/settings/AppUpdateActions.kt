package com.landerel.app.ui.screens.settings

import com.landerel.data.preferences.PreferencesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One automatic check a day. */
private const val AUTO_CHECK_INTERVAL_MS = 24L * 60 * 60 * 1000

/**
 * The update checks of settings. A check compares the cached release with the installed version
 * and publishes the result in the settings state.
 */
class AppUpdateActions(
    private val preferencesRepository: PreferencesRepository,
    private val uiState: MutableStateFlow<SettingsUiState>,
    private val now: () -> Long = System::currentTimeMillis
) {
    fun shouldAutoCheckForUpdates(lastCheckedAt: Long?): Boolean =
        lastCheckedAt == null || now() - lastCheckedAt >= AUTO_CHECK_INTERVAL_MS

    fun checkForAppUpdates(
        scope: CoroutineScope,
        userInitiated: Boolean,
        isRemoteVersionNewer: (Int?, String) -> Boolean
    ) {
        scope.launch {
            uiState.update { it.copy(appUpdate = it.appUpdate.copy(isChecking = userInitiated)) }
            val versionName = preferencesRepository.appUpdateLatestVersionName.first()
            val versionCode = preferencesRepository.appUpdateLatestVersionCode.first()
            uiState.update {
                it.copy(
                    appUpdate = it.appUpdate.copy(
                        latestVersionName = versionName,
                        latestVersionCode = versionCode,
                        isUpdateAvailable = versionName != null && isRemoteVersionNewer(versionCode, versionName),
                        isChecking = false
                    )
                )
            }
        }
    }
}
