/*
 * Exercises the settings view model against a real database and real repositories. It covers quick
 * live TV filters, provider diagnostics and hidden categories, a failing sync, release version
 * comparison, backup and restore, clearing history and the internet speed test. Each test builds
 * the view model through the companion's factory, drives it with calls, then waits on uiState with
 * the shared await helper. Status texts are compared with the app's string resources rather than
 * literals. The update tests reuse the same factory, so both build the same object graph.
 */
package com.landerel.app.ui.screens.settings

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.landerel.app.R
import com.landerel.app.ui.screens.movies.await
import com.landerel.app.update.GitHubReleaseChecker
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.data.manager.BackupManager
import com.landerel.data.manager.RecordingManagerImpl
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.repository.CombinedM3uRepositoryImpl
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.data.sync.SyncMetadataRepository
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Result
import com.landerel.domain.usecase.GetCustomCategories
import com.landerel.stubs.provider.ProviderServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test starts on a database of its own,
     * which close() shuts after the test.
     */
    private val db: LandeRelDatabase = TestCatalog.database()

    @After
    fun close() = db.close()

    private suspend fun viewModel(): SettingsViewModel {
        val preferences = TestCatalog.preferences(db)
        // Each call makes a new preferences repository over the same database and builds the
        // release checker from it.
        return settingsViewModel(db, preferences, GitHubReleaseChecker(app, preferences, OkHttpClient()))
    }

    @Test
    fun quickFiltersRefuseBlankAndDuplicateNamesAndSaveNewOnes() = runBlocking {
        val vm = viewModel()
        // Seeded through the repository rather than the view model, then awaited so the duplicate
        // check below already sees News.
        vm.preferencesRepository.addLiveTvCategoryFilter("News")
        vm.uiState.await { it.liveTvCategoryFilters == listOf("News") }

        // Whitespace alone counts as blank and is refused with the blank message.
        vm.addLiveTvCategoryFilter("  ")
        assertEquals(app.getString(R.string.settings_live_tv_quick_filter_blank), vm.uiState.await { it.status != null }.status)
        // Lower-case news clashes with the stored News, so duplicates are matched ignoring case,
        // and the message quotes the text as typed.
        vm.addLiveTvCategoryFilter("news")
        vm.uiState.await { it.status == app.getString(R.string.settings_live_tv_quick_filter_duplicate, "news") }
        // Surrounding spaces are trimmed: Sports is saved, and the added message uses the trimmed
        // name.
        vm.addLiveTvCategoryFilter(" Sports ")
        val state = vm.uiState.await { "Sports" in it.liveTvCategoryFilters }
        assertEquals(app.getString(R.string.settings_live_tv_quick_filter_added, "Sports"), state.status)
    }

    @Test
    fun providerDiagnosticsHiddenCategoriesAndGuideDefaultsFollowTheActiveProvider() = runBlocking {
        val vm = viewModel()
        val pid = TestCatalog.provider(db, "home")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News", 2L to "Adult", 3L to "Sports")
        TestCatalog.providerRepository(db).setActiveProvider(pid)
        // Hiding category 2 of this provider's live type makes Adult the only hidden category and
        // keeps it out of the guide options below.
        vm.preferencesRepository.setCategoryHidden(pid, ContentType.LIVE, 2, true)
        vm.preferencesRepository.setActiveLiveSource(ActiveLiveSource.ProviderSource(pid))

        val state = vm.uiState.await { pid in it.diagnosticsByProvider && it.hiddenCategories.isNotEmpty() }
        val diagnostics = state.diagnosticsByProvider.getValue(pid)
        // A provider that has never synced reports NONE as its last sync status.
        assertEquals("NONE", diagnostics.lastSyncStatus)
        assertEquals(app.getString(R.string.settings_capability_m3u_with_epg), diagnostics.capabilitySummary)
        assertEquals(listOf("Adult"), state.hiddenCategories.map { it.name })
        val options = vm.guideDefaultCategoryOptions.await { it.size > 2 }
        // Favorites and All Channels come first, then the visible live categories. The size check
        // waits past a state that holds only the two fixed entries.
        assertEquals(listOf("Favorites", "All Channels", "News", "Sports"), options.map { it.name })
    }

    @Test
    fun aFailedProviderSyncEndsWithItsMessageAsTheStatus() = runBlocking {
        val vm = viewModel()
        val pid = TestCatalog.provider(db, "unreachable")
        // The syncing id is set before the call returns and cleared when the sync ends. This
        // provider's sync is expected to fail, leaving its message as a non-blank status.
        vm.syncProvider(pid, forceFullSync = false)
        assertEquals(pid, vm.uiState.value.syncingProviderId)
        val state = vm.uiState.await { it.syncingProviderId == null }
        assertTrue(state.status.orEmpty().isNotBlank())
    }

    @Test
    fun aReleaseIsNewerByItsVersionCodeOrElseByItsName() = runBlocking {
        val vm = viewModel()
        // When a version code is given it decides: 6 is newer and 5 is not, whatever the name
        // says. Without one the name decides, so 1.0.10 counts as newer while v1.0.4 and 1.0 do
        // not, which a plain string comparison of names could not give.
        assertTrue(vm.isRemoteVersionNewer(6, "0.1"))
        assertFalse(vm.isRemoteVersionNewer(5, "9.9"))
        assertTrue(vm.isRemoteVersionNewer(null, "1.0.10"))
        assertFalse(vm.isRemoteVersionNewer(null, "v1.0.4"))
        assertFalse(vm.isRemoteVersionNewer(null, "1.0"))
    }

    @Test
    fun restoreBringsBackTheBackedUpSettingFavouritesAndPinAndWithoutABackupSaysSo() = runBlocking {
        val vm = viewModel()
        val prefs = vm.preferencesRepository
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        prefs.setParentalControlLevel(2)
        prefs.setParentalPin("1234")
        val group = (favorites.createGroup("Sports", ContentType.LIVE) as Result.Success).data
        favorites.addFavorite(5, ContentType.LIVE)
        favorites.addFavorite(6, ContentType.LIVE, group.id)

        // With no backup yet, restore fails with the import-failed status and leaves level 2 in
        // place.
        vm.restoreBackup()
        vm.uiState.await { it.status == app.getString(R.string.setup_file_import_failed) }
        assertEquals(2, prefs.parentalControlLevel.first())

        // The backup is taken while the level, PIN and favourites are set. The wait ends once the
        // status leaves the failed message, and everything is then changed so the restore can be
        // seen to undo it.
        vm.backup()
        vm.uiState.await { it.status != app.getString(R.string.setup_file_import_failed) }
        prefs.setParentalControlLevel(0)
        prefs.setParentalPin("9999")
        favorites.removeFavorite(5, ContentType.LIVE)
        favorites.deleteGroup(group.id)

        // Restore brings back level 2, PIN 1234, favourite 5, and the Sports group with favourite
        // 6 under the same group id it had before.
        vm.restoreBackup()
        vm.uiState.await { it.status == app.getString(R.string.settings_backup_restore) }
        assertEquals(2, prefs.parentalControlLevel.first())
        assertTrue(prefs.verifyParentalPin("1234"))
        assertFalse(prefs.verifyParentalPin("9999"))
        // Only favourite 5 is listed here, while favourite 6 is found through its group below.
        assertEquals(listOf(5L), favorites.getFavorites(ContentType.LIVE).first().map { it.contentId })
        assertEquals(listOf("Sports"), favorites.getGroups(ContentType.LIVE).first().map { it.name })
        assertEquals(listOf(6L), favorites.getFavoritesByGroup(group.id).first().map { it.contentId })
    }

    @Test
    fun clearHistoryEmptiesContinueWatching() = runBlocking<Unit> {
        val vm = viewModel()
        val history = PlaybackHistoryRepositoryImpl(db.playbackHistoryDao())
        db.playbackHistoryDao().upsert(
            PlaybackHistoryEntity(contentId = 3, contentType = ContentType.MOVIE, providerId = 1, title = "Film", resumePositionMs = 60_000, totalDurationMs = 600_000)
        )
        assertEquals(1, history.getInProgressByProvider(1).first().size)
        vm.clearHistory()
        // Clearing completes asynchronously, so the flow is awaited until it emits an empty list.
        withTimeout(5_000) { history.getInProgressByProvider(1).first { it.isEmpty() } }
    }

    @Test
    fun aSpeedTestOfTheActiveProviderStoresItsResultWhichSetsTheWifiCapAndFailsWithoutAProvider() = runBlocking {
        val vm = viewModel()
        // With no active provider the run fails with the failed status and stores no speed.
        vm.runSpeedTest()
        assertEquals(app.getString(R.string.settings_speed_test_failed), vm.uiState.await { it.status != null }.status)
        assertEquals(null, vm.uiState.value.speedTest.megabitsPerSecond)

        // Robolectric's shadows make the active network report the Wi-Fi transport, which the
        // result records as wifi.
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
        val server = ProviderServer().start()
        val pid = TestCatalog.provider(db, "standin", server.baseUrl)
        // The channel's stream URL points at the provider server, which gives the speed test data
        // to download.
        TestCatalog.channels(db, pid, TestCatalog.channel(101, "News", 1).copy(streamUrl = "${server.baseUrl}/live/standin/standin-pass/101.ts"))
        TestCatalog.providerRepository(db).setActiveProvider(pid)

        vm.runSpeedTest()
        val tested = vm.uiState.await(15_000) { it.speedTest.megabitsPerSecond != null && !it.speedTest.isRunning }.speedTest
        server.stop()
        assertTrue(tested.megabitsPerSecond!! > 0)
        assertEquals("wifi", tested.transport)
        // Applying with ethernet false copies the recommended height into the Wi-Fi cap only, so
        // the Ethernet cap stays null.
        vm.applySpeedTestRecommendation(ethernet = false)
        vm.uiState.await { it.speedTest.wifiMaxVideoHeight == tested.recommendedMaxHeight }
        assertEquals(null, vm.uiState.value.speedTest.ethernetMaxVideoHeight)
    }

    companion object {
        /** The view model as Hilt builds it, on [db], with [releaseChecker] behind the update card. */
        fun settingsViewModel(db: LandeRelDatabase, preferences: PreferencesRepository, releaseChecker: GitHubReleaseChecker): SettingsViewModel {
            val app = RuntimeEnvironment.getApplication()
            val channels = TestCatalog.channelRepository(db)
            // Every repository and manager is built on the same database and preferences, and the
            // ones that need HTTP each get an OkHttpClient of their own.
            return SettingsViewModel(
                app, preferences, channels,
                CombinedM3uRepositoryImpl(channels, preferences, db.combinedM3uProfileMemberDao(), db.combinedM3uProfileDao(), db.providerDao()),
                GetCustomCategories(FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())),
                TestCatalog.providerRepository(db), TestCatalog.movieRepository(db, preferences),
                TestCatalog.seriesRepository(db, preferences), SyncMetadataRepository(db.syncMetadataDao()), TestCatalog.syncManager(db),
                RecordingManagerImpl(app, db.recordingScheduleDao(), db.recordingStorageDao(), OkHttpClient()),
                releaseChecker,
                PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()),
                BackupManager(app, preferences, db.favoriteDao(), db.virtualGroupDao()),
                InternetSpeedTestRunner(app, OkHttpClient())
            )
        }
    }
}
