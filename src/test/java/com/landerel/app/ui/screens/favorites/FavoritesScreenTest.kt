/*
 * Marks a channel through the live home view model and a movie through the movies view model. It
 * then shows FavoritesScreen in a Compose activity and drives it with the remote: focus down to
 * the channel, a long OK for its options, Reorder, one move below the movie, and a drop. A fresh
 * FavoritesViewModel over the same database then shows the new order was stored. In screen texts,
 * '>' marks focus and '↑↓' marks the item being moved.
 */
package com.landerel.app.ui.screens.favorites

import android.app.Application
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.landerel.app.ui.screens.home.HomeViewModelTest
import com.landerel.app.ui.screens.movies.MoviesViewModel
import com.landerel.app.ui.screens.movies.await
import com.landerel.app.ui.theme.LandeRelTheme
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.local.entity.MovieEntity
import com.landerel.data.manager.ParentalControlManager
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.domain.usecase.GetContinueWatching
import com.landerel.domain.usecase.GetCustomCategories
import com.landerel.stubs.remote.TvScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A channel and a movie marked on their own screens, shown in the favourites and reordered with the remote. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp-land-television", sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoritesScreenTest {
    private lateinit var activity: ComponentActivity

    @Test
    fun markedFavouritesShowInTheirSectionsAndKeepTheSavedOrder() {
        val db = TestCatalog.database()
        // runBlocking returns the new provider id after seeding one live and one movie category.
        val pid = runBlocking {
            TestCatalog.provider(db, "live").also { pid ->
                TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News")
                TestCatalog.channels(db, pid, TestCatalog.channel(1, "BBC", 1))
                TestCatalog.categories(db, pid, ContentType.MOVIE, 10L to "Drama")
                // Movie category 10 holds the single movie Alpha.
                db.movieDao().insertAll(listOf(MovieEntity(providerId = pid, streamId = 1, title = "Alpha", categoryId = 10, rating = 6f)))
            }
        }
        val live = runBlocking { HomeViewModelTest.model(db, pid) }
        // The provider's only channel, BBC, is favourited.
        live.addFavorite(runBlocking { live.channelRepository.getChannels(pid).first().single() })
        val movies = moviesModel(db)
        // Waits for the movie grid to load, then favourites its only movie.
        movies.addFavorite(movies.uiState.await { it.groupedMovies.isNotEmpty() }.groupedMovies.values.flatten().single())
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        // The condition ignores the movies state and counts the stored movie and live favourites
        // until they total 2.
        movies.uiState.await { runBlocking { favorites.getFavorites(ContentType.MOVIE).first().size + favorites.getFavorites(ContentType.LIVE).first().size } == 2 }

        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        activity = controller.get()
        val model = favoritesModel(db)
        // Content is set after create and before start, so it composes as the activity comes up.
        activity.setContent { LandeRelTheme { FavoritesScreen(onNavigate = {}, onItemClick = {}, onHistoryClick = {}, viewModel = model) } }
        controller.start().resume().visible()
        val screen = TvScreen(activity)
        // At first BBC is listed above Alpha.
        screen.await { it.containsAll(listOf("All favourites", "Saved titles: 2", "BBC · Live TV", "Alpha · Movie")) && it.indexOf("BBC · Live TV") < it.indexOf("Alpha · Movie") }

        // Down to the chips, down to the channel; held OK opens its options, Reorder picks it up.
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.await { "> BBC · Live TV" in it }
        // A long press of OK opens the item's options.
        screen.longPress(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Reorder" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.await { "> Reorder" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "> ↑↓ BBC · Live TV" in it && "Reorder" !in it }
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        // After one Down the moving item must sit below Alpha.
        screen.await { it.indexOf("Alpha · Movie") in 0 until it.indexOf("> ↑↓ BBC · Live TV") }
        // OK drops the item: the marker goes and BBC keeps focus below Alpha.
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "> BBC · Live TV" in it && it.indexOf("Alpha · Movie") < it.indexOf("> BBC · Live TV") }

        // A view model opened afresh reads the saved order.
        val reopened = favoritesModel(db).uiState.await { s -> s.sections.firstOrNull()?.items?.size == 2 }
        // The first section is the all-favourites list.
        assertEquals(listOf("Alpha", "BBC"), reopened.sections[0].items.map { it.title })
        db.close()
    }

    /**
     * Builds its own repository instances over the same database, so favourites written here reach
     * the other view models only through the database.
     */
    private fun moviesModel(db: LandeRelDatabase): MoviesViewModel = runBlocking {
        val preferences = TestCatalog.preferences(db)
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        val history = PlaybackHistoryRepositoryImpl(db.playbackHistoryDao())
        MoviesViewModel(
            TestCatalog.movieRepository(db, preferences), favorites, history, preferences, GetCustomCategories(favorites),
            GetContinueWatching(history), TestCatalog.providerRepository(db), ParentalControlManager(),
        )
    }

    private fun favoritesModel(db: LandeRelDatabase): FavoritesViewModel = runBlocking {
        val preferences = TestCatalog.preferences(db)
        val history = PlaybackHistoryRepositoryImpl(db.playbackHistoryDao())
        FavoritesViewModel(
            RuntimeEnvironment.getApplication(), TestCatalog.channelRepository(db), FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao()),
            history, GetContinueWatching(history), TestCatalog.providerRepository(db),
            TestCatalog.movieRepository(db, preferences), TestCatalog.seriesRepository(db, preferences), preferences
        )
    }

    /** Settles until [condition] holds, drawing each frame: drawing is what lays the lazy lists and dialogs out here. */
    private fun TvScreen.await(condition: (List<String>) -> Boolean) {
        // At most 75 rounds of settle(200) and a draw before failing with the texts on screen.
        repeat(75) {
            settle(200)
            draw()
            if (condition(texts())) return
        }
        throw AssertionError("Not on screen as expected: ${texts()}")
    }
}
