/*
 * Exercises EpgViewModel over test-catalog data: the guide's categories, channels and programmes,
 * search, PIN-locked categories, stored guide density, and recovery from an unreachable provider.
 * A shared helper builds the view model from repositories around one database and its preferences.
 * Each assertion first waits on uiState with the await helper from the movies tests. The error
 * test points a provider at a stopped ProviderServer, then starts a new one on the same port and
 * retries.
 */
package com.landerel.app.ui.screens.epg

import android.app.Application
import com.landerel.app.ui.screens.movies.await
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.repository.CombinedM3uRepositoryImpl
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.domain.usecase.GetCustomCategories
import com.landerel.stubs.provider.ProviderServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpgViewModelTest {
    @Test
    fun theGuideShowsChannelsWithTheirProgrammesSearchesThemAndOpensALockedCategoryOnlyOnceUnlocked() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "home")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News", 2L to "Late")
        // Category 2, "Late", is user-protected; its only channel is Night.
        db.categoryDao().setUserProtected(pid, ContentType.LIVE, 2, true)
        TestCatalog.channels(db, pid, TestCatalog.channel(1, "BBC", 1, "bbc.uk"), TestCatalog.channel(2, "CNN", 1, "cnn"), TestCatalog.channel(3, "Night", 2))
        val now = System.currentTimeMillis()
        val hour = 3_600_000L
        // BBC's show is on now and CNN's starts in an hour; Night has no EPG id, which gives two
        // channels with a schedule.
        db.programDao().insertAll(
            listOf(
                ProgramBrowseEntity(providerId = pid, channelId = "bbc.uk", title = "Headlines", startTime = now - hour, endTime = now + hour),
                ProgramBrowseEntity(providerId = pid, channelId = "cnn", title = "Later", startTime = now + hour, endTime = now + 2 * hour)
            )
        )
        TestCatalog.providerRepository(db).setActiveProvider(pid)
        val vm = viewModel(db, TestCatalog.preferences(db))

        // All three channels are displayed under All Channels, even though Late is locked.
        val all = vm.uiState.await { it.displayedChannels.size == 3 }
        // Favorites and All Channels come before the provider's categories, which keep their own
        // order.
        assertEquals(listOf("Favorites", "All Channels", "News", "Late"), all.categories.map { it.name })
        assertEquals(listOf("Headlines"), all.displayedPrograms["bbc.uk"]?.map { it.title })
        assertEquals(2, all.channelsWithSchedule)

        // The query "later" matches CNN's programme "Later" whatever the case, so only CNN
        // remains.
        vm.setSearchQuery("later")
        assertEquals(listOf("CNN"), vm.uiState.await { it.searchQuery == "later" }.displayedChannels.map { it.name })
        vm.clearProgramSearch()

        // Selecting the locked category and refreshing leaves All Channels selected and the search
        // cleared.
        vm.selectCategory(2)
        vm.refresh()
        assertEquals(ALL_CHANNELS_CATEGORY_ID, vm.uiState.await { !it.isRefreshing && it.searchQuery.isEmpty() }.selectedCategoryId)
        assertTrue(vm.requiresPin(2))
        // After unlocking, with no further selectCategory call, the state is expected to end with
        // category 2 selected.
        vm.unlockCategory(2)
        assertFalse(vm.requiresPin(2))
        assertEquals(listOf("Night"), vm.uiState.await { it.selectedCategoryId == 2L }.displayedChannels.map { it.name })
        db.close()
    }

    @Test
    fun aStoredDensityIsWhatTheGuideLaysOutAndAChoiceIsStored() = runBlocking {
        val db = TestCatalog.database()
        val preferences = TestCatalog.preferences(db)
        // Stored by enum name before the view model exists, so the view model reads it when it
        // starts.
        preferences.setGuideDensity(GuideDensity.COMPACT.name)
        val vm = viewModel(db, preferences)
        vm.uiState.await { it.density == GuideDensity.COMPACT }

        vm.setDensity(GuideDensity.CINEMATIC)
        vm.uiState.await { it.density == GuideDensity.CINEMATIC }
        // setDensity writes the name through to preferences.
        assertEquals(GuideDensity.CINEMATIC.name, preferences.guideDensity.first())
        db.close()
    }

    @Test
    fun anUnreachableGuideShowsTheErrorAndRetryLoadsItOnceTheProviderAnswers() = runBlocking {
        // Started and stopped at once, so the base URL names a port with nothing listening on it.
        val stopped = ProviderServer().start().apply { stop() }
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "xtream", stopped.baseUrl)
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News")
        TestCatalog.channels(db, pid, TestCatalog.channel(101, "Stand-in News", 1, "news.standin"))
        TestCatalog.providerRepository(db).setActiveProvider(pid)
        val vm = viewModel(db, TestCatalog.preferences(db))
        vm.uiState.await { it.errorMessage != null }

        // A new server on the same port, so the provider's stored URL now answers.
        val server = ProviderServer(port = stopped.baseUrl.substringAfterLast(':').toInt()).start()
        // The retry action wraps the view model and is invoked as a function.
        RefreshEpgRetryAction(vm)()
        assertEquals(listOf("Stand-in News"), vm.uiState.await { it.errorMessage == null && !it.isRefreshing }.displayedChannels.map { it.name })
        server.stop()
        db.close()
    }

    /**
     * The channel and favourites instances are each passed to several dependencies, so those
     * dependencies share them.
     */
    private fun viewModel(db: LandeRelDatabase, preferences: PreferencesRepository): EpgViewModel {
        val channels = TestCatalog.channelRepository(db)
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        return EpgViewModel(
            TestCatalog.providerRepository(db), TestCatalog.epgRepository(db), channels, favorites,
            CombinedM3uRepositoryImpl(channels, preferences, db.combinedM3uProfileMemberDao(), db.combinedM3uProfileDao(), db.providerDao()),
            GetCustomCategories(favorites), preferences
        )
    }
}
