/*
 * Runs the update flow under Robolectric against a local release server, with the download service
 * replaced by the shadow named in Config. Settings view models come from the settings test's
 * factory, with a release checker aimed at the server's base URL. Results are polled through a
 * local await that idles the main looper, because the view models post their work there. The tests
 * cover the cached check result, the automatic-check switch, and a finished download feeding the
 * dashboard's install action.
 */
package com.landerel.app.update

import com.landerel.app.ui.screens.settings.SettingsViewModelTest.Companion.settingsViewModel
import com.landerel.app.ui.screens.settings.InternetSpeedTestRunner
import com.landerel.data.manager.BackupManager
import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.landerel.app.ui.screens.dashboard.DashboardViewModel
import com.landerel.app.ui.screens.dashboard.InstallDownloadedUpdateAction
import com.landerel.app.ui.screens.settings.SettingsViewModel
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.manager.RecordingManagerImpl
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.repository.CombinedM3uRepositoryImpl
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.data.sync.SyncMetadataRepository
import com.landerel.domain.usecase.GetCustomCategories
import com.landerel.stubs.downloads.DownloadServiceStandIn
import com.landerel.stubs.release.ReleaseServer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app update against the stand-in release server: settings' check caches the latest release,
 * its download goes through the download service, and the dashboard's notice opens the installer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [DownloadServiceStandIn::class])
class AppUpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db: LandeRelDatabase = TestCatalog.database()
    /**
     * Started once per test instance and stopped in close(), which also closes the database.
     */
    private val server = ReleaseServer().start()

    @After
    fun close() {
        server.stop()
        db.close()
    }

    private fun settings(preferences: PreferencesRepository): SettingsViewModel =
        settingsViewModel(db, preferences, GitHubReleaseChecker(app, preferences, OkHttpClient(), server.baseUrl))

    /**
     * Polls for up to 10 s, idling the main looper before each read so posted work runs, and
     * sleeps 20 ms between tries. On timeout the error shows the last value read.
     */
    private fun <T> await(value: () -> T, condition: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val current = value()
            if (condition(current)) return current
            Thread.sleep(20)
        }
        throw AssertionError("timed out at ${value()}")
    }

    @Test
    fun aCheckCachesTheNewerReleaseAndAFailedCheckKeepsIt() = runBlocking {
        val preferences = TestCatalog.preferences(db)
        // With automatic checks off, only the explicit call below reaches the server.
        preferences.setAutoCheckAppUpdates(false)
        val vm = settings(preferences)
        vm.checkForUpdates()
        // The version, notes and download URL all come from the server's latest release. The
        // release page URL and the check time are stored in preferences.
        val update = await({ vm.uiState.value.appUpdate }) { it.latestVersionName != null && !it.isChecking }
        assertEquals("1.0.5", update.latestVersionName)
        assertTrue(update.isUpdateAvailable)
        assertEquals("Faster channel switching and a fixed programme guide.", update.releaseNotes)
        assertEquals("${server.baseUrl}/download/v1.0.5/landerel-1.0.5.apk", update.downloadUrl)
        assertEquals("${server.baseUrl}/releases/tag/v1.0.5", preferences.appUpdateReleaseUrl.first())
        assertNotNull(preferences.lastAppUpdateCheckTimestamp.first())

        // With the server stopped, the next check fails and sets an error, but keeps the cached
        // 1.0.5 in both state and preferences.
        server.stop()
        vm.checkForUpdates()
        val failed = await({ vm.uiState.value.appUpdate }) { it.errorMessage != null && !it.isChecking }
        assertEquals("1.0.5", failed.latestVersionName)
        assertTrue(failed.isUpdateAvailable)
        assertEquals("1.0.5", preferences.appUpdateLatestVersionName.first())
    }

    @Test
    fun settingsChecksByItselfOnlyWhileItsSwitchIsOn() = runBlocking {
        val preferences = TestCatalog.preferences(db)
        preferences.setAutoCheckAppUpdates(false)
        val vm = settings(preferences)
        // Waits until the state reflects the switch, then confirms no check ran, since the
        // timestamp is still null.
        await({ vm.uiState.value }) { !it.autoCheckAppUpdates }
        assertEquals(null, preferences.lastAppUpdateCheckTimestamp.first())
        // Turning the switch on starts a check without checkForUpdates being called.
        vm.setAutoCheckAppUpdates(true)
        assertEquals("1.0.5", await({ vm.uiState.value.appUpdate }) { it.isUpdateAvailable }.latestVersionName)
    }

    @Test
    fun theDownloadedReleaseIsOfferedOnTheDashboardWhoseInstallOpensTheInstaller() = runBlocking {
        val preferences = TestCatalog.preferences(db)
        val syncManager = TestCatalog.syncManager(db)
        // An active provider is set, using the same sync manager the dashboard gets below.
        TestCatalog.providerRepository(db, syncManager).setActiveProvider(TestCatalog.provider(db, "home"))
        // Settings opens with the automatic check on and none made yet, so it checks by itself.
        val settings = settings(preferences)
        await({ settings.uiState.value.appUpdate }) { it.isUpdateAvailable }
        settings.downloadUpdate()
        // Waits for either final status, so a failed download shows up as an assertion rather than
        // a timeout.
        val download = await({ settings.uiState.value.appUpdate.downloadState }) { it?.status == "SUCCESSFUL" || it?.status == "FAILED" }!!
        assertEquals("SUCCESSFUL", download.status)
        // The byte count must equal the size of the package the server serves.
        assertEquals(server.packageBytes.size.toLong(), download.bytesDownloaded)

        val dashboard = DashboardViewModel(
            app, TestCatalog.channelRepository(db), TestCatalog.movieRepository(db, preferences),
            TestCatalog.seriesRepository(db, preferences), syncManager, TestCatalog.providerRepository(db, syncManager),
            FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao()), PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()),
            TestCatalog.epgRepository(db), preferences
        )
        // The dashboard's notice holds the downloaded version name.
        assertEquals("1.0.5", await({ dashboard.uiState.value.updateNotice }) { it != null })
        InstallDownloadedUpdateAction(dashboard)()
        // The shadow application records the activity that the install action starts.
        val installer = await({ shadowOf(app).nextStartedActivity }) { it != null }
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        val downloads = app.getSystemService(DownloadManager::class.java)!!
        assertEquals(downloads.getUriForDownloadedFile(download.downloadId), installer.data)
        // The download's local URI is read from the DownloadManager row, and the file there must
        // hold exactly the served bytes.
        val localUri = downloads.query(DownloadManager.Query().setFilterById(download.downloadId)).use { cursor ->
            cursor.moveToFirst()
            cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
        }
        assertArrayEquals(server.packageBytes, File(Uri.parse(localUri).path!!).readBytes())
    }
}
