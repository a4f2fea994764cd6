/*
 * Checks the series screens against a real test database. The library view model folds episode
 * history into whole series for its continue lens and its watch-count sort, and the detail view
 * model loads seasons from a provider server. Each test seeds rows through TestCatalog and the
 * DAOs and builds the view model from real repositories. It then polls uiState with the shared
 * await helper until the expected state appears, so assertions never race the flows that feed the
 * state.
 */
package com.landerel.app.ui.screens.series

import android.app.Application
import com.landerel.app.ui.screens.movies.await
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.data.local.entity.SeriesEntity
import com.landerel.data.manager.ParentalControlManager
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.LibrarySortBy
import com.landerel.stubs.provider.ProviderServer
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.withTimeout
import com.landerel.domain.usecase.GetContinueWatching
import com.landerel.domain.usecase.GetCustomCategories
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeriesViewModelTest {
    @Test
    fun episodesFoldIntoTheirSeriesForContinueAndMostWatched() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "vod")
        TestCatalog.categories(db, pid, ContentType.SERIES, 20L to "Drama", 21L to "Kids")
        // Alpha and Beta go in category 20 (Drama) and Gamma in 21 (Kids). seriesId is the
        // provider-side id 1 to 3, while the row id that history uses is read back below.
        db.seriesDao().insertAll(
            listOf("Alpha" to 20L, "Beta" to 20L, "Gamma" to 21L).mapIndexed { i, (name, category) ->
                SeriesEntity(providerId = pid, seriesId = i + 1L, name = name, categoryId = category)
            },
        )
        // History links to a series by its database row id, not by the provider seriesId, so each
        // name is mapped to the id the DAO assigned.
        val ids = db.seriesDao().getByProvider(pid).first().associate { it.name to it.id }
        // Three episodes of Beta, the latest watched last; one of Alpha before them.
        listOf(ids.getValue("Alpha") to 1L, ids.getValue("Beta") to 2L, ids.getValue("Beta") to 3L, ids.getValue("Beta") to 4L)
            .forEach { (seriesId, at) ->
                db.playbackHistoryDao().upsert(
                    PlaybackHistoryEntity(
                        contentId = 100 + at, contentType = ContentType.SERIES_EPISODE, providerId = pid, title = "e$at",
                        resumePositionMs = 1_000, totalDurationMs = 100_000, lastWatchedAt = at, seriesId = seriesId,
                    ),
                )
            }
        val preferences = TestCatalog.preferences(db)
        val providers = TestCatalog.providerRepository(db)
        providers.setActiveProvider(pid)
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        val history = PlaybackHistoryRepositoryImpl(db.playbackHistoryDao())
        val vm = SeriesViewModel(
            TestCatalog.seriesRepository(db, preferences), favorites, history, preferences,
            GetCustomCategories(favorites), GetContinueWatching(history), providers, ParentalControlManager(),
        )

        val state = vm.uiState.await { it.allSeries.size == 2 && it.lensRows.containsKey(SeriesLibraryLens.CONTINUE) }
        // Favorites comes before the provider's own categories, Drama and Kids.
        assertEquals(listOf("Favorites", "Drama", "Kids"), state.categoryNames)
        // Beta leads because its latest episode was watched at 4, against Alpha's 1. It appears
        // once even though three of its episodes are in history.
        assertEquals(listOf("Beta", "Alpha"), state.lensRows.getValue(SeriesLibraryLens.CONTINUE).map { it.name })
        // History itself keeps one entry per episode, so all four stay unfolded there.
        assertEquals(4, vm.uiState.await { it.history.size == 4 }.history.size)

        // Watch count is counted per series: Beta has 3 episodes, Alpha 1 and Gamma 0. Once
        // full-library browse is selected, that gives Beta, Alpha, Gamma.
        vm.setSelectedLibrarySortBy(LibrarySortBy.WATCH_COUNT)
        vm.selectFullLibraryBrowse()
        vm.uiState.await { it.selectedCategoryItems.map { s -> s.name } == listOf("Beta", "Alpha", "Gamma") }
        // Picking a category keeps the sort but narrows the items to that category's series.
        vm.selectCategory("Kids")
        vm.uiState.await { it.selectedCategoryItems.map { s -> s.name } == listOf("Gamma") }
        db.close()
    }

    @Test
    fun detailsLoadTheSeasonsFromTheProviderOrSayTheSeriesIsMissing() = runBlocking<Unit> {
        val server = ProviderServer().start()
        val db = TestCatalog.database()
        // The provider points at the local ProviderServer, so its series and seasons come over
        // HTTP.
        val pid = TestCatalog.provider(db, "xtream", server.baseUrl)
        TestCatalog.categories(db, pid, ContentType.SERIES, 20L to "Mystery")
        val repository = TestCatalog.seriesRepository(db, TestCatalog.preferences(db))
        // Preview rows for category 20 are polled until the provider's series arrive. The single
        // series found there supplies the row id the detail screen needs.
        val fog = withTimeout(10_000) { repository.getCategoryPreviewRows(pid, listOf(20), 18).first { it[20].orEmpty().isNotEmpty() } }
            .getValue(20).single()

        // The detail view model reads its series id from the saved-state key seriesId.
        val vm = SeriesDetailViewModel(SavedStateHandle(mapOf("seriesId" to fog.id)), repository)
        val loaded = vm.uiState.await { !it.isLoading }
        assertEquals(listOf(1, 2), loaded.series?.seasons?.map { it.seasonNumber })
        // The first season is selected when loading ends. selectSeason updates the state at once,
        // so the next assertion reads value without waiting.
        assertEquals(1, loaded.selectedSeasonNumber)
        vm.selectSeason(2)
        assertEquals(2, vm.uiState.value.selectedSeasonNumber)

        // An id with no matching row ends loading with an error message instead of a series.
        val missing = SeriesDetailViewModel(SavedStateHandle(mapOf("seriesId" to 9_999L)), repository)
        assertEquals("Series not found", missing.uiState.await { !it.isLoading }.error)
        db.close()
        server.stop()
    }
}
