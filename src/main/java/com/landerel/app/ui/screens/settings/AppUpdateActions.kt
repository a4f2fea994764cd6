package com.landerel.app.ui.screens.settings

import com.landerel.app.update.GitHubReleaseChecker
import com.landerel.data.preferences.PreferencesRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The update checks of settings. A check asks the release server for the latest release, which
 * is cached, then compares the cached release with the installed version and publishes the result
 * in the settings state; a failed check publishes its failure beside the release cached before.
 */
class AppUpdateActions(
    private val preferencesRepository: PreferencesRepository,
    private val uiState: MutableStateFlow<SettingsUiState>,
    private val releaseChecker: GitHubReleaseChecker,
    private val now: () -> Long = System::currentTimeMillis
) {
    /** One publish at a time, so the start's publish can't land a half-old read over a check's. */
    private val publishLock = Mutex()

    fun shouldAutoCheckForUpdates(lastCheckedAt: Long?): Boolean = GitHubReleaseChecker.isCheckDue(lastCheckedAt, now())

    fun checkForAppUpdates(
        scope: CoroutineScope,
        userInitiated: Boolean,
        isRemoteVersionNewer: (Int?, String) -> Boolean
    ) {
        scope.launch {
            uiState.update { it.copy(appUpdate = it.appUpdate.copy(isChecking = userInitiated)) }
            val error = try {
                releaseChecker.checkForUpdates()
                null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.message ?: e.javaClass.simpleName
            }
            publishCachedRelease(isRemoteVersionNewer, error)
        }
    }

    /** Shows the cached release, whether it is newer than this build, and a check's failure. */
    suspend fun publishCachedRelease(isRemoteVersionNewer: (Int?, String) -> Boolean, error: String? = null) = publishLock.withLock {
        val versionName = preferencesRepository.appUpdateLatestVersionName.first()
        val versionCode = preferencesRepository.appUpdateLatestVersionCode.first()
        val releaseNotes = preferencesRepository.appUpdateReleaseNotes.first()
        val downloadUrl = preferencesRepository.appUpdateDownloadUrl.first()
        uiState.update {
            it.copy(
                appUpdate = it.appUpdate.copy(
                    latestVersionName = versionName,
                    latestVersionCode = versionCode,
                    isUpdateAvailable = versionName != null && isRemoteVersionNewer(versionCode, versionName),
                    isChecking = false,
                    releaseNotes = releaseNotes,
                    downloadUrl = downloadUrl,
                    errorMessage = error
                )
            )
        }
    }
}
