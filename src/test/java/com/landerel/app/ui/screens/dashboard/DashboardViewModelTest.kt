/*
 * Builds a DashboardViewModel over an in-memory test catalog and checks its home state: favourite
 * channel previews in saved order with the programme on now, the live count, category shortcuts,
 * recent-movie selection and continue watching. Each test seeds the database and makes the
 * provider active before creating the view model. It then polls uiState while idling the main
 * looper for up to 5 s, because the state fills in asynchronously. Each test closes the database
 * at its end.
 */
package com.landerel.app.ui.screens.dashboard

import android.app.Application
import android.os.Looper
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardViewModelTest {
    @Test
    fun theDashboardShowsFavoriteChannelsInOrderWithWhatIsOnNowAndTheNewestMovies() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "home")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News")
        // Only BBC carries an EPG id, "bbc.uk", so only BBC can have a current programme.
        TestCatalog.channels(db, pid, TestCatalog.channel(1, "BBC", 1, "bbc.uk"), TestCatalog.channel(2, "CNN", 1), TestCatalog.channel(3, "ESPN", 1))
        val now = System.currentTimeMillis()
        // It started a minute ago and ends in an hour, so it is on now for BBC's EPG id.
        db.programDao().insertAll(listOf(ProgramBrowseEntity(providerId = pid, channelId = "bbc.uk", title = "Headlines", startTime = now - 60_000, endTime = now + 3_600_000)))
        val preferences = TestCatalog.preferences(db)
        val channels = TestCatalog.channelRepository(db)
        // Maps names to the ids the repository assigned; favourites refer to channels by these
        // ids.
        val ids = channels.getChannels(pid).first().associate { it.name to it.id }
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        // ESPN is favourited before BBC, and the previews are expected in that order, not in
        // channel-number order.
        favorites.addFavorite(ids.getValue("ESPN"), ContentType.LIVE)
        favorites.addFavorite(ids.getValue("BBC"), ContentType.LIVE)
        val syncManager = TestCatalog.syncManager(db)
        // The active provider is set before the view model is built.
        TestCatalog.providerRepository(db, syncManager).setActiveProvider(pid)

        val vm = DashboardViewModel(
            RuntimeEnvironment.getApplication(), channels, TestCatalog.movieRepository(db, preferences),
            TestCatalog.seriesRepository(db, preferences), syncManager, TestCatalog.providerRepository(db, syncManager), favorites,
            PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()), TestCatalog.epgRepository(db), preferences
        )
        val end = System.currentTimeMillis() + 5_000
        // The wait targets BBC's current programme, the last part of the state expected to arrive;
        // each round idles the looper and sleeps 20 ms, for up to 5 s.
        while (System.currentTimeMillis() < end && vm.uiState.value.favoriteChannelPreviews.firstOrNull { it.name == "BBC" }?.currentProgram == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val state = vm.uiState.value
        assertEquals(listOf("ESPN", "BBC"), state.favoriteChannelPreviews.map { it.name })
        assertEquals("Headlines", state.favoriteChannelPreviews[1].currentProgram?.title)
        // All three channels count, favourites or not.
        assertEquals(3, state.liveChannelCount)
        // The shortcuts come from the single live category.
        assertEquals(listOf("News"), state.liveContext.shortcuts.map { it.name })

        // Recent movies leave out protected titles and put the newest release first.
        val movies = listOf(
            Movie(id = 1, name = "Old", year = "1999"),
            Movie(id = 2, name = "New", releaseDate = "2024-05-01"),
            Movie(id = 3, name = "Hidden", releaseDate = "2025-01-01", isUserProtected = true),
            Movie(id = 4, name = "Undated")
        )
        // Hidden is protected and dropped. New, dated 2024, comes before Old, dated only by its
        // 1999 year. Undated has no date and comes last.
        assertEquals(listOf("New", "Old", "Undated"), vm.selectRecentMovies(movies).map { it.name })
        db.close()
    }

    @Test
    fun aMoviePlayedPartWayIsOnHomesContinueWatchingAndAFinishedOneIsNot() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "home")
        val preferences = TestCatalog.preferences(db)
        val history = PlaybackHistoryRepositoryImpl(db.playbackHistoryDao())
        // Harbour stopped at 600,000 of 3,600,000 ms, a sixth of the way in; Ended stopped at
        // 3,590,000, 10 s from the end, so only Harbour should remain.
        history.recordPlayback(PlaybackHistory(7, ContentType.MOVIE, pid, "Harbour", resumePositionMs = 600_000, totalDurationMs = 3_600_000, lastWatchedAt = 2))
        history.recordPlayback(PlaybackHistory(8, ContentType.MOVIE, pid, "Ended", resumePositionMs = 3_590_000, totalDurationMs = 3_600_000, lastWatchedAt = 3))
        val syncManager = TestCatalog.syncManager(db)
        TestCatalog.providerRepository(db, syncManager).setActiveProvider(pid)
        val vm = DashboardViewModel(
            RuntimeEnvironment.getApplication(), TestCatalog.channelRepository(db), TestCatalog.movieRepository(db, preferences),
            TestCatalog.seriesRepository(db, preferences), syncManager, TestCatalog.providerRepository(db, syncManager),
            FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao()), history, TestCatalog.epgRepository(db), preferences
        )
        val end = System.currentTimeMillis() + 5_000
        // Waits until continue watching has any entry at all.
        while (System.currentTimeMillis() < end && vm.uiState.value.continueWatching.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Harbour" to 600_000L), vm.uiState.value.continueWatching.map { it.title to it.resumePositionMs })
        db.close()
    }
}
