/*
 * Checks MovieRepositoryImpl against three stored movies. It covers sorting by title, release,
 * watch count and rating, and filtering by category, favourites and progress. It also covers
 * search, paging with a total count, and the hiding of protected titles once the parental level is
 * 2. A second test starts ProviderServer and shows that preview rows for Xtream categories with no
 * local movies are filled from the server and stored, so the per-category counts read back from
 * the database match them.
 */
package com.landerel.data.repository

import android.app.Application
import com.landerel.data.local.entity.MovieEntity
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy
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
class MovieRepositoryImplTest {
    @Test
    fun browseFiltersSortsSearchesAndHidesProtectedTitlesAtLevelTwo() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "vod")
        fun movie(id: Long, title: String, category: Long, rating: Float, date: String, protected: Boolean = false) =
            MovieEntity(providerId = pid, streamId = id, title = title, categoryId = category, rating = rating, releaseDate = date, isUserProtected = protected)
        // Beta: category 1, rating 7, 2020-05-01; alpha: category 1, rating 9, 2018; Gamma:
        // category 2, rating 5, 2022-01-01, user protected.
        db.movieDao().insertAll(
            listOf(movie(1, "Beta", 1, 7f, "2020-05-01"), movie(2, "alpha", 1, 9f, "2018"), movie(3, "Gamma", 2, 5f, "2022-01-01", true))
        )
        val ids = db.movieDao().getByProvider(pid).first().associate { it.name to it.id }
        FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao()).addFavorite(ids.getValue("Beta"), ContentType.MOVIE)
        // With the 100_000 ms duration from history(), alpha stands at 10% with 3 watches and Beta
        // at 96% with 1 watch.
        db.playbackHistoryDao().upsert(history(pid, ids.getValue("alpha"), 10_000, 3))
        db.playbackHistoryDao().upsert(history(pid, ids.getValue("Beta"), 96_000, 1))
        val preferences = TestCatalog.preferences(db)
        val repository = TestCatalog.movieRepository(db, preferences)
        suspend fun names(sort: LibrarySortBy = LibrarySortBy.LIBRARY, filter: LibraryFilterType = LibraryFilterType.ALL, category: Long? = null, search: String = "") =
            repository.browseMovies(LibraryBrowseQuery(pid, category, search, filter, sort, limit = 10)).first().items.map { it.name }

        // Title order ignores case, so lowercase "alpha" comes before "Beta".
        assertEquals(listOf("alpha", "Beta", "Gamma"), names(LibrarySortBy.TITLE))
        // Newest first; the year-only "2018" still sorts below both full dates.
        assertEquals(listOf("Gamma", "Beta", "alpha"), names(LibrarySortBy.RELEASE))
        assertEquals(listOf("alpha", "Beta", "Gamma"), names(LibrarySortBy.WATCH_COUNT))
        assertEquals(listOf("Beta"), names(filter = LibraryFilterType.FAVORITES, category = 1))
        // Beta at 96% does not count as in progress, while alpha at 10% does.
        assertEquals(listOf("alpha"), names(filter = LibraryFilterType.IN_PROGRESS))
        // "A" matches all three titles regardless of case.
        assertEquals(listOf("alpha", "Beta", "Gamma"), names(search = "A"))
        val page = repository.browseMovies(LibraryBrowseQuery(pid, sortBy = LibrarySortBy.RATING, offset = 1, limit = 1)).first()
        // Rating order is 9, 7, 5, so offset 1 with limit 1 yields Beta, while totalItemCount
        // still counts all 3 matches.
        assertEquals(listOf("Beta") to 3, page.items.map { it.name } to page.totalItemCount)

        preferences.setParentalControlLevel(2)
        // At level 2 the protected Gamma drops out of both the plain listing and search.
        assertEquals(listOf("Beta", "alpha"), repository.getMovies(pid).first().map { it.name })
        assertEquals(listOf("alpha", "Beta"), repository.searchMovies(pid, "a").first().map { it.name })
        db.close()
    }

    @Test
    fun previewRowsFetchEmptyXtreamCategoriesFromTheServer() = runBlocking {
        val server = ProviderServer().start()
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "xtream", server.baseUrl)
        TestCatalog.categories(db, pid, ContentType.MOVIE, 10L to "Drama", 11L to "Comedy")
        val repository = TestCatalog.movieRepository(db, TestCatalog.preferences(db))

        val rows = withTimeout(10_000) {
            // first skips emissions until the map holds two Drama and one Comedy movie;
            // withTimeout fails the test after 10 seconds otherwise.
            repository.getCategoryPreviewRows(pid, listOf(10, 11), 18).first { it[10].orEmpty().size == 2 && it[11].orEmpty().size == 1 }
        }
        assertEquals(listOf("The Quiet Harbour", "Paper Lanterns"), rows.getValue(10).map { it.name })
        // The counts come from stored rows, so the movies fetched for the preview rows were
        // written to the database.
        assertEquals(mapOf(10L to 2, 11L to 1), repository.getCategoryItemCounts(pid).first())
        db.close()
        server.stop()
    }

    /**
     * Progress is resumePositionMs over the fixed 100_000 ms duration.
     */
    private fun history(pid: Long, id: Long, position: Long, count: Int) = PlaybackHistoryEntity(
        contentId = id, contentType = ContentType.MOVIE, providerId = pid, title = "m$id",
        resumePositionMs = position, totalDurationMs = 100_000, watchCount = count
    )
}
