package com.landerel.app.ui.screens.settings

import android.app.Application
import android.os.Looper
import com.landerel.app.R
import com.landerel.app.update.GitHubReleaseChecker
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.manager.RecordingManagerImpl
import com.landerel.data.repository.CombinedM3uRepositoryImpl
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.data.sync.SyncMetadataRepository
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.ContentType
import com.landerel.domain.usecase.GetCustomCategories
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db: LandeRelDatabase = TestCatalog.database()

    @After
    fun close() = db.close()

    private suspend fun viewModel(): SettingsViewModel {
        val preferences = TestCatalog.preferences(db)
        val channels = TestCatalog.channelRepository(db)
        return SettingsViewModel(
            app, preferences, channels,
            CombinedM3uRepositoryImpl(channels, preferences, db.combinedM3uProfileMemberDao(), db.combinedM3uProfileDao(), db.providerDao()),
            GetCustomCategories(FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())),
            TestCatalog.providerRepository(db), TestCatalog.movieRepository(db, preferences),
            TestCatalog.seriesRepository(db, preferences), SyncMetadataRepository(db.syncMetadataDao()), TestCatalog.syncManager(db),
            RecordingManagerImpl(app, db.recordingScheduleDao(), db.recordingStorageDao(), OkHttpClient()),
            GitHubReleaseChecker(app, preferences, OkHttpClient())
        )
    }

    private fun <T> await(flow: StateFlow<T>, condition: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(flow.value)) return flow.value
            Thread.sleep(20)
        }
        throw AssertionError("timed out at ${flow.value}")
    }

    @Test
    fun quickFiltersRefuseBlankAndDuplicateNamesAndSaveNewOnes() = runBlocking {
        val vm = viewModel()
        vm.preferencesRepository.addLiveTvCategoryFilter("News")
        await(vm.uiState) { it.liveTvCategoryFilters == listOf("News") }

        vm.addLiveTvCategoryFilter("  ")
        assertEquals(app.getString(R.string.settings_live_tv_quick_filter_blank), await(vm.uiState) { it.status != null }.status)
        vm.addLiveTvCategoryFilter("news")
        await(vm.uiState) { it.status == app.getString(R.string.settings_live_tv_quick_filter_duplicate, "news") }
        vm.addLiveTvCategoryFilter(" Sports ")
        val state = await(vm.uiState) { "Sports" in it.liveTvCategoryFilters }
        assertEquals(app.getString(R.string.settings_live_tv_quick_filter_added, "Sports"), state.status)
    }

    @Test
    fun providerDiagnosticsHiddenCategoriesAndGuideDefaultsFollowTheActiveProvider() = runBlocking {
        val vm = viewModel()
        val pid = TestCatalog.provider(db, "home")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News", 2L to "Adult", 3L to "Sports")
        TestCatalog.providerRepository(db).setActiveProvider(pid)
        vm.preferencesRepository.setCategoryHidden(pid, ContentType.LIVE, 2, true)
        vm.preferencesRepository.setActiveLiveSource(ActiveLiveSource.ProviderSource(pid))

        val state = await(vm.uiState) { pid in it.diagnosticsByProvider && it.hiddenCategories.isNotEmpty() }
        val diagnostics = state.diagnosticsByProvider.getValue(pid)
        assertEquals("NONE", diagnostics.lastSyncStatus)
        assertEquals(app.getString(R.string.settings_capability_m3u_with_epg), diagnostics.capabilitySummary)
        assertEquals(listOf("Adult"), state.hiddenCategories.map { it.name })
        val options = await(vm.guideDefaultCategoryOptions) { it.size > 2 }
        assertEquals(listOf("Favorites", "All Channels", "News", "Sports"), options.map { it.name })
    }

    @Test
    fun aFailedProviderSyncEndsWithItsMessageAsTheStatus() = runBlocking {
        val vm = viewModel()
        val pid = TestCatalog.provider(db, "unreachable")
        vm.syncProvider(pid, forceFullSync = false)
        assertEquals(pid, vm.uiState.value.syncingProviderId)
        val state = await(vm.uiState) { it.syncingProviderId == null }
        assertTrue(state.status.orEmpty().isNotBlank())
    }

    @Test
    fun aReleaseIsNewerByItsVersionCodeOrElseByItsName() = runBlocking {
        val vm = viewModel()
        assertTrue(vm.isRemoteVersionNewer(6, "0.1"))
        assertFalse(vm.isRemoteVersionNewer(5, "9.9"))
        assertTrue(vm.isRemoteVersionNewer(null, "1.0.10"))
        assertFalse(vm.isRemoteVersionNewer(null, "v1.0.4"))
        assertFalse(vm.isRemoteVersionNewer(null, "1.0"))
    }
}
