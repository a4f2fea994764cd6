package com.landerel.app

import android.app.Application
import androidx.work.Configuration
import com.landerel.app.config.ManagedProviderBootstrapper
import com.landerel.app.update.GitHubReleaseChecker
import com.landerel.data.manager.recording.RecordingReconcileWorker
import com.landerel.data.preferences.PreferencesRepository
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The application. Its base, Hilt_LandeRelApp, builds the application-wide component and fills
 * these fields (LandeRelApp_MembersInjector) when the application is created.
 */
@HiltAndroidApp(Application::class)
class LandeRelApp : Hilt_LandeRelApp(), Configuration.Provider {

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    @Inject
    lateinit var gitHubReleaseChecker: GitHubReleaseChecker

    @Inject
    lateinit var managedProviderBootstrapper: ManagedProviderBootstrapper

    override fun onCreate() {
        super.onCreate()
        // The automatic update check runs once at start; a failed one is tried again next time.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            val lastCheckedAt = preferencesRepository.lastAppUpdateCheckTimestamp.first()
            if (preferencesRepository.autoCheckAppUpdates.first() && GitHubReleaseChecker.isCheckDue(lastCheckedAt, System.currentTimeMillis())) {
                runCatching { gitHubReleaseChecker.checkForUpdates() }
            }
        }
        RecordingReconcileWorker.enqueue(this)
    }

    /** WorkManager starts on demand with this (SyncWorker is built by its default factory). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
