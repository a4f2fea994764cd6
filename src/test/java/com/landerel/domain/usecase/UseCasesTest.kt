/*
 * Runs three use cases over real repositories and an in-memory database. GetCustomCategories turns
 * favourites and groups into category entries with counts. SearchContent searches channels, movies
 * and series with a trimmed query of at least two characters. GetContinueWatching picks unfinished
 * entries by scope, newest first.
 */
package com.landerel.domain.usecase

import android.app.Application
import com.landerel.data.local.entity.MovieEntity
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.data.local.entity.SeriesEntity
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UseCasesTest {
    @Test
    fun customCategoriesAreFavouritesThenGroupsWithTheirCounts() = runBlocking {
        val db = TestCatalog.database()
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        val group = (favorites.createGroup("Kids", ContentType.SERIES) as Result.Success).data
        favorites.addFavorite(1, ContentType.SERIES)
        favorites.addFavorite(1, ContentType.SERIES, group.id)
        // Item 1 is both ungrouped and in the group; item 2 is only in the group.
        favorites.addFavorite(2, ContentType.SERIES, group.id)

        val categories = GetCustomCategories(favorites)(ContentType.SERIES).first()
        // The ungrouped favourites come first as id -999 with count 1, then the group with its id
        // negated and count 2 for items 1 and 2.
        assertEquals(listOf(-999L to 1, -group.id to 2), categories.map { it.id to it.count })
        db.close()
    }

    @Test
    fun searchCoversChannelsMoviesAndSeriesFromTwoCharacters() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "m3u")
        TestCatalog.channels(db, pid, TestCatalog.channel(1, "Stand-in News", 1), TestCatalog.channel(2, "Sport", 1))
        db.movieDao().insertAll(listOf(MovieEntity(providerId = pid, streamId = 1, title = "News at Ten")))
        // Movie and series rows go straight into their tables; only channels take the staged
        // route.
        db.seriesDao().insertAll(listOf(SeriesEntity(providerId = pid, seriesId = 1, name = "Newsroom")))
        val preferences = TestCatalog.preferences(db)
        val search = SearchContent(
            TestCatalog.channelRepository(db), TestCatalog.movieRepository(db, preferences), TestCatalog.seriesRepository(db, preferences)
        )

        // The spaces around " news" are trimmed and matching ignores case, so "Sport" is the only
        // channel left out.
        val results = search(pid, " news ").first()
        assertEquals(listOf("Stand-in News"), results.channels.map { it.name })
        assertEquals(listOf("News at Ten"), results.movies.map { it.name })
        assertEquals(listOf("Newsroom"), results.series.map { it.name })
        // A single character returns the empty default SearchResults.
        assertEquals(SearchResults(), search(pid, "n").first())
        db.close()
    }

    @Test
    fun continueWatchingKeepsUnfinishedItemsOfTheScope() = runBlocking {
        val db = TestCatalog.database()
        fun entry(id: Long, type: ContentType, position: Long, at: Long, seriesId: Long? = null) = PlaybackHistoryEntity(
            contentId = id, contentType = type, providerId = 1, title = "t$id", resumePositionMs = position,
            totalDurationMs = 100_000, lastWatchedAt = at, seriesId = seriesId
        )
        // Every duration is 100_000 ms, so entry 2 at 96_000 counts as finished while the others
        // at 5% or 10% do not; lastWatchedAt 1 to 5 sets the order, newest first.
        listOf(
            entry(1, ContentType.MOVIE, 10_000, 1),
            entry(2, ContentType.MOVIE, 96_000, 2),
            entry(3, ContentType.SERIES_EPISODE, 5_000, 3, seriesId = 7),
            entry(4, ContentType.SERIES_EPISODE, 5_000, 4, seriesId = 7),
            entry(5, ContentType.LIVE, 5_000, 5)
        ).forEach { db.playbackHistoryDao().upsert(it) }
        val useCase = GetContinueWatching(PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()))

        // MOVIES drops entry 2 as finished, leaving 1.
        assertEquals(listOf(1L), useCase(1, 10, ContinueWatchingScope.MOVIES).first().map { it.contentId })
        // ALL_VOD adds both episodes of series 7 but not the LIVE entry 5.
        assertEquals(listOf(4L, 3L, 1L), useCase(1, 10, ContinueWatchingScope.ALL_VOD).first().map { it.contentId })
        // The extra true keeps only the newest episode per series, so 3 gives way to 4 of the same
        // series 7.
        assertEquals(listOf(4L, 1L), useCase(1, 10, ContinueWatchingScope.ALL_VOD, true).first().map { it.contentId })
        // The second argument, 1, cuts the two SERIES episodes down to the newest, 4.
        assertEquals(listOf(4L), useCase(1, 1, ContinueWatchingScope.SERIES).first().map { it.contentId })
        db.close()
    }
}
