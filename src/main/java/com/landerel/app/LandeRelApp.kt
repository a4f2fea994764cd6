package com.landerel.app

import android.app.Application
import com.landerel.app.config.ManagedProviderBootstrapper
import com.landerel.app.update.GitHubReleaseChecker
import com.landerel.data.preferences.PreferencesRepository
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * The application. Its base, Hilt_LandeRelApp, builds the application-wide component and fills
 * these fields (LandeRelApp_MembersInjector) when the application is created.
 */
@HiltAndroidApp(Application::class)
class LandeRelApp : Hilt_LandeRelApp() {

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    @Inject
    lateinit var gitHubReleaseChecker: GitHubReleaseChecker

    @Inject
    lateinit var managedProviderBootstrapper: ManagedProviderBootstrapper
}
