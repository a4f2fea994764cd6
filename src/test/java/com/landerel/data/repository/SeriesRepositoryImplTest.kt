/*
 * Drives SeriesRepositoryImpl against ProviderServer for an Xtream provider whose series
 * categories start empty in the database. Browsing and preview rows pull series from the server.
 * The test then writes playback history for one episode and one series, and checks the in-progress
 * filter, watch-count order, search, and the seasons and episodes fetched for a series.
 */
package com.landerel.data.repository

import android.app.Application
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy
import com.landerel.domain.model.Result
import com.landerel.stubs.provider.ProviderServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeriesRepositoryImplTest {
    @Test
    fun xtreamSeriesAreHydratedThenBrowsedByProgressWatchCountAndSearch() = runBlocking {
        val server = ProviderServer().start()
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "xtream", server.baseUrl)
        TestCatalog.categories(db, pid, ContentType.SERIES, 20L to "Mystery", 21L to "Documentary")
        val repository = TestCatalog.seriesRepository(db, TestCatalog.preferences(db))
        suspend fun names(sort: LibrarySortBy = LibrarySortBy.LIBRARY, filter: LibraryFilterType = LibraryFilterType.ALL, category: Long? = null) =
            repository.browseSeries(LibraryBrowseQuery(pid, category, "", filter, sort, limit = 10)).first().items.map { it.name }

        // No series rows exist yet, so this result was fetched from the server for category 20
        // during the browse.
        assertEquals(listOf("Fog Over Ellery"), names(category = 20))
        val rows = withTimeout(10_000) {
            // first waits until the Documentary row is filled; withTimeout ends the test after 10
            // seconds otherwise.
            repository.getCategoryPreviewRows(pid, listOf(20, 21), 18).first { it[21].orEmpty().isNotEmpty() }
        }
        val fog = rows.getValue(20).single()
        val rivers = rows.getValue(21).single()
        // The episode entry links to Fog only through seriesId, at 1% with one watch; Rivers gets
        // a series-level entry at 99% with five watches.
        listOf(
            PlaybackHistoryEntity(contentId = 3011, contentType = ContentType.SERIES_EPISODE, providerId = pid, title = "e",
                resumePositionMs = 1_000, totalDurationMs = 100_000, watchCount = 1, seriesId = fog.id),
            PlaybackHistoryEntity(contentId = rivers.id, contentType = ContentType.SERIES, providerId = pid, title = "s",
                resumePositionMs = 99_000, totalDurationMs = 100_000, watchCount = 5)
        ).forEach { db.playbackHistoryDao().upsert(it) }

        // Fog is in progress through its episode; Rivers at 99% is not.
        assertEquals(listOf("Fog Over Ellery"), names(filter = LibraryFilterType.IN_PROGRESS))
        // Five watches put Rivers ahead of Fog's one.
        assertEquals(listOf("Rivers of the World", "Fog Over Ellery"), names(LibrarySortBy.WATCH_COUNT))
        // Lowercase "river" still finds "Rivers of the World".
        assertEquals(listOf("Rivers of the World"), repository.searchSeries(pid, "river").first().map { it.name })

        // Details for fog.id come back with seasons 1 and 2, and the first season's episodes in
        // the order listed.
        val details = (repository.getSeriesDetails(fog.id) as Result.Success).data
        assertEquals(listOf(1, 2), details.seasons.map { it.seasonNumber })
        assertEquals(listOf("The Lighthouse", "Low Tide"), details.seasons.first().episodes.map { it.title })
        db.close()
        server.stop()
    }
}
