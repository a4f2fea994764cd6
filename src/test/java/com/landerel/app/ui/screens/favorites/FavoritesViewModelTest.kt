/*
 * Tests FavoritesViewModel over a catalog of two live channels, BBC and CNN, both favourited, with
 * CNN also in a custom group named Kids. setUp builds every repository on one in-memory database.
 * It also builds a factory for a DashboardViewModel that shares those repositories, so changes
 * made through the favourites model can be seen on home. State is read by polling: awaitValue
 * idles the main looper and retries up to 300 times, 10 ms apart, then fails and shows the current
 * state.
 */
package com.landerel.app.ui.screens.favorites

import android.app.Application
import android.os.Looper
import com.landerel.app.ui.screens.dashboard.DashboardViewModel
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Result
import com.landerel.domain.usecase.GetContinueWatching
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoritesViewModelTest {
    private lateinit var db: LandeRelDatabase
    private lateinit var favorites: FavoriteRepositoryImpl
    private lateinit var model: FavoritesViewModel
    private lateinit var channelIds: List<Long>
    /**
     * A factory rather than an instance, so the dashboard is created only in the test that needs
     * it, after setUp's writes.
     */
    private lateinit var home: () -> DashboardViewModel

    @Before
    fun setUp() = runBlocking {
        db = TestCatalog.database()
        val preferences = TestCatalog.preferences(db)
        favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        val pid = TestCatalog.provider(db, "live")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News")
        TestCatalog.channels(db, pid, TestCatalog.channel(1, "BBC", 1), TestCatalog.channel(2, "CNN", 1))
        val providers = TestCatalog.providerRepository(db)
        providers.setActiveProvider(pid)
        val channels = TestCatalog.channelRepository(db)
        // Channel ids in the repository's order, BBC then CNN, favourited in that order.
        channelIds = channels.getChannels(pid).first().map { it.id }
        channelIds.forEach { favorites.addFavorite(it, ContentType.LIVE) }
        // The cast to Success makes a failed group creation throw and fail the setup.
        val group = (favorites.createGroup("Kids", ContentType.LIVE) as Result.Success).data
        // Adding CNN again with the group id puts it into Kids as well.
        favorites.addFavorite(channelIds[1], ContentType.LIVE, group.id)
        val history = PlaybackHistoryRepositoryImpl(db.playbackHistoryDao())
        val movies = TestCatalog.movieRepository(db, preferences)
        val series = TestCatalog.seriesRepository(db, preferences)
        model = FavoritesViewModel(
            RuntimeEnvironment.getApplication(), channels, favorites, history, GetContinueWatching(history), providers, movies, series, preferences
        )
        home = {
            val sync = TestCatalog.syncManager(db)
            DashboardViewModel(RuntimeEnvironment.getApplication(), channels, movies, series, sync, providers, favorites, history, TestCatalog.epgRepository(db), preferences)
        }
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun theSavedLibraryListsAllFavoritesThenEachGroup() {
        val state = await { !it.isLoading && it.sections.size == 2 }
        assertEquals(listOf(listOf("BBC", "CNN"), listOf("CNN")), state.sections.map { s -> s.items.map { it.title } })
        assertEquals("Kids", state.sections[1].title)
        // Both saved items are live, and there is one custom group; CNN's second favourite, the
        // one in Kids, does not raise the total above 2.
        assertEquals(SavedLibrarySummary(totalSaved = 2, totalLive = 2, customGroups = 1), state.summary)
        assertEquals(listOf("Kids" to 1), state.managedGroups.map { it.group.name to it.itemCount })
    }

    @Test
    fun aMovedFavoriteKeepsItsPlaceOnlyWhenSaved() {
        val state = await { !it.isLoading && it.sections.size == 2 }
        model.startReorder(state.sections[0].items[0])
        // Moving BBC one place down and then leaving without saving restores the original order.
        model.moveItem(1)
        model.exitReorderMode()
        assertEquals(listOf("BBC", "CNN"), model.uiState.value.sections[0].items.map { it.title })

        model.startReorder(state.sections[0].items[0])
        model.moveItem(1)
        // Saving keeps CNN first and leaves reorder mode.
        model.saveReorder()
        await { s -> s.sections[0].items.map { it.title } == listOf("CNN", "BBC") && !s.isReorderMode }
        // The stored positions must follow as well, giving the channel ids in reverse order.
        awaitValue {
            runBlocking { favorites.getFavorites(ContentType.LIVE).first() }.sortedBy { it.position }
                .map { it.contentId }.takeIf { it == channelIds.reversed() }
        }
    }

    @Test
    fun aGroupPromotedFromItsOptionsShowsItsChannelsOnHomeUntilRemoved() {
        val kids = await { it.managedGroups.isNotEmpty() }.managedGroups.single()
        model.setPromotedOnHome(kids, true)
        val promoted = await { it.managedGroups.single().isPromotedOnHome }.managedGroups.single()
        val dashboard = home()
        // The dashboard shows Kids as a shelf holding its one channel, CNN.
        val shelves = awaitValue { dashboard.uiState.value.promotedGroups.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Kids" to listOf("CNN")), shelves.map { (name, channels) -> name to channels.map { it.name } })

        model.setPromotedOnHome(promoted, false)
        await { !it.managedGroups.single().isPromotedOnHome }
        // Once the group is unpromoted, the same dashboard's shelves empty again.
        awaitValue { dashboard.uiState.value.promotedGroups.takeIf { it.isEmpty() } }
    }

    private fun await(condition: (FavoritesUiState) -> Boolean): FavoritesUiState =
        awaitValue { model.uiState.value.takeIf(condition) }

    private fun <T> awaitValue(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // A null from read means keep waiting; the first non-null value is returned.
            read()?.let { return it }
            Thread.sleep(10)
        }
        fail("Not reached; state: ${model.uiState.value}")
        // JUnit's fail is declared as returning, so this throw lets the function end without a
        // value.
        throw AssertionError()
    }
}
