/*
 * Drives the live TV home view model over an in-memory catalog with one provider. The catalog has
 * News (BBC, CNN) and Sports (ESPN). The tests check the category list, favorites and their
 * reorder, the parental PIN, channel search and saved category filters. setUp builds the catalog
 * and then the view model through the companion's model, and keeps the view model's own
 * preferences and favorites repositories so a test can write to them directly and watch the state
 * react. Every check polls uiState through await or awaitValue, which run the Robolectric main
 * looper between reads because the view model posts its updates there.
 */
package com.landerel.app.ui.screens.home

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.manager.ParentalControlManager
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.repository.CombinedM3uRepositoryImpl
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.DecoderMode
import com.landerel.domain.model.Result
import com.landerel.domain.model.StreamInfo
import com.landerel.domain.usecase.GetCustomCategories
import com.landerel.player.PlaybackState
import com.landerel.player.PlayerError
import com.landerel.player.PlayerRetryStatus
import com.landerel.player.PlayerEngine
import com.landerel.player.PlayerSubtitleStyle
import com.landerel.player.PlayerTrack
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class HomeViewModelTest {
    /**
     * Closed in tearDown; setUp runs before each test, so every test starts on a fresh database.
     */
    private lateinit var db: LandeRelDatabase
    private lateinit var preferences: PreferencesRepository
    private lateinit var favorites: FavoriteRepositoryImpl
    private lateinit var model: HomeViewModel

    @Before
    fun setUp() = runBlocking {
        db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "live")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News", 2L to "Sports")
        // BBC and CNN go in category 1 and ESPN in category 2, which the News and Sports
        // assertions below rely on.
        TestCatalog.channels(
            db, pid,
            TestCatalog.channel(1, "BBC", 1),
            TestCatalog.channel(2, "CNN", 1),
            TestCatalog.channel(3, "ESPN", 2)
        )
        model = model(db, pid)
        // Taken from the view model rather than built anew, so writes made here reach the same
        // repositories it reads.
        preferences = model.preferencesRepository
        // The companion builds the favorites repository as FavoriteRepositoryImpl, so this cast
        // holds.
        favorites = model.favoriteRepository as FavoriteRepositoryImpl
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun liveTvOpensOnFavoritesAndListsAChannelOnceItIsFavorited() {
        // Five categories are the three fixed ones asserted below plus News and Sports. Waiting
        // for isLoading to clear as well keeps the first assertions off a half-built state.
        val state = await { it.categories.size == 5 && it.selectedCategory != null && !it.isLoading }
        assertEquals(listOf("Favorites", "Recent", "All Channels", "News", "Sports"), state.categories.map { it.name })
        // The category selected on first load must carry the id -999 rather than a provider
        // category's id.
        assertEquals(-999L, state.selectedCategory?.id)

        model.selectCategory(state.categories.first { it.name == "News" })
        val news = await { s -> s.channels.map { it.name } == listOf("BBC", "CNN") }
        // Favorites CNN, the second of the two News channels.
        model.addFavorite(news.channels[1])
        await { s -> s.channels.any { it.name == "CNN" && it.isFavorite } }

        // categories.first() is the Favorites entry by the order asserted above, so CNN should now
        // be the only channel listed.
        model.selectCategory(state.categories.first())
        await { s -> s.channels.map { it.name } == listOf("CNN") }
    }

    @Test
    fun movingAFavoriteDownInReorderModeStoresTheNewOrder() {
        val state = await { it.categories.size == 5 && it.selectedCategory != null }
        model.selectCategory(state.categories.first { it.name == "All Channels" })
        val all = await { it.channels.size == 3 }
        // Adds BBC then CNN straight through the repository, not the view model, so the stored
        // order starts as BBC, CNN.
        runBlocking { all.channels.take(2).forEach { favorites.addFavorite(it.id, ContentType.LIVE) } }
        model.enterChannelReorderMode(state.categories.first())
        await { s -> s.isChannelReorderMode && s.channels.map { it.name } == listOf("BBC", "CNN") }

        // Moving the first favorite down swaps it with the second: BBC, CNN becomes CNN, BBC.
        model.moveChannelDown(model.uiState.value.channels.first())
        await { s -> s.channels.map { it.name } == listOf("CNN", "BBC") }
        // The ids of CNN then BBC, the order the stored positions must reach.
        val expected = all.channels.take(2).reversed().map { it.id }
        // Reads the stored favorites sorted by position until their ids match. takeIf turns a
        // mismatch into null, so awaitValue keeps polling.
        awaitValue {
            runBlocking { favorites.getFavorites(ContentType.LIVE).first() }.sortedBy { it.position }
                .map { it.contentId }.takeIf { it == expected }
        }
    }

    @Test
    fun aProtectedCategoryUnlocksOnlyWithTheParentalPin() {
        // Waits for a provider, so the unlock below runs against loaded state.
        val state = await { it.categories.size == 5 && it.provider != null }
        val sports = state.categories.first { it.name == "Sports" }
        runBlocking { preferences.setParentalPin("1234") }

        // The PIN is compared with the one stored just above: 0000 must yield this exact error,
        // and 1234 a success.
        val wrong = runBlocking { model.unlockCategoryWithPin(sports, "0000") }
        assertEquals(Result.Error("Incorrect PIN"), wrong)
        assertTrue(runBlocking { model.unlockCategoryWithPin(sports, "1234") } is Result.Success)
        // Sports has id 2. The wait needs that id in the unlocked set and ESPN as the channel
        // list, so a successful unlock also shows the category's channels.
        await { s -> 2L in s.unlockedCategoryIds && s.channels.map { it.name } == listOf("ESPN") }
    }

    @Test
    fun aTypedChannelSearchNarrowsTheList() {
        val state = await { it.categories.size == 5 && it.selectedCategory != null }
        model.selectCategory(state.categories.first { it.name == "News" })
        await { it.channels.size == 2 }
        // Lowercase cn still matches CNN and not BBC, so the search ignores case.
        model.setChannelSearchQuery("cn")
        await { s -> s.channels.map { it.name } == listOf("CNN") }
    }

    @Test
    fun aQuickFilterSavedInSettingsNarrowsTheCategories() {
        // Stored before the first await, so the filter has to arrive through the preferences flow
        // rather than through a call on the view model.
        runBlocking { preferences.addLiveTvCategoryFilter("sport") }
        val state = await { it.savedCategoryFilters == listOf("sport") && it.categories.size == 5 }
        // single() throws if more than one filter was saved, which guards the setup.
        model.setCategorySearchQuery(state.savedCategoryFilters.single())
        val filtered = await { it.activeCategoryFilter == "sport" }
        // Only Sports matches sport regardless of case; the three fixed categories drop out as
        // well.
        assertEquals(listOf("Sports"), filtered.filteredCategories.map { it.name })
    }

    /**
     * Adapts a state predicate to awaitValue by returning the current state only when it passes.
     */
    private fun await(condition: (HomeUiState) -> Boolean): HomeUiState = awaitValue { model.uiState.value.takeIf(condition) }

    /**
     * Polls up to 300 times, idling the main looper before each read and sleeping 10 ms after each
     * miss, so it waits roughly 3 seconds of sleep in all before failing with the last state.
     */
    private fun <T> awaitValue(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        // fail is a Java void method, so the throw below is what lets the compiler accept that no
        // value is returned here.
        fail("Not reached; state: ${model.uiState.value}")
        throw AssertionError()
    }

    companion object {
        /** Live TV over [db] with [providerId] as the active provider and a preview engine that plays nothing. */
        suspend fun model(db: LandeRelDatabase, providerId: Long): HomeViewModel {
            // Preferences, favorites and providers all sit on the one database, so setup writes
            // and view model reads see the same rows.
            val preferences = TestCatalog.preferences(db)
            val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
            val providers = TestCatalog.providerRepository(db)
            // Set before the view model is built, so its first loads already find an active
            // provider.
            providers.setActiveProvider(providerId)
            val channels = TestCatalog.channelRepository(db)
            // The engine passed in is IdleEngine, so nothing plays during these tests.
            return HomeViewModel(
                SavedStateHandle(), RuntimeEnvironment.getApplication(), providers, channels, favorites, TestCatalog.epgRepository(db),
                CombinedM3uRepositoryImpl(channels, preferences, db.combinedM3uProfileMemberDao(), db.combinedM3uProfileDao(), db.providerDao()),
                preferences, TestCatalog.syncManager(db), ParentalControlManager(), PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()),
                GetCustomCategories(favorites), db.categoryDao(), IdleEngine()
            )
        }
    }

    /** A preview engine that plays nothing. */
    private class IdleEngine : PlayerEngine {
        /**
         * Stays IDLE, and no error or retry status is ever reported, since nothing here changes
         * these flows.
         */
        override val playbackState = MutableStateFlow(PlaybackState.IDLE)
        override val error = MutableStateFlow<PlayerError?>(null)
        override val retryStatus = MutableStateFlow<PlayerRetryStatus?>(null)
        override fun setMuted(muted: Boolean) = Unit
        override fun prepare(streamInfo: StreamInfo) = Unit
        override fun play() = Unit
        override fun release() = Unit
        override fun setDecoderMode(mode: DecoderMode) = Unit
        override fun setMediaSessionEnabled(enabled: Boolean) = Unit
        override fun setSubtitleStyle(style: PlayerSubtitleStyle) = Unit
        override val audioTracks = MutableStateFlow(emptyList<PlayerTrack>())
        /**
         * Subtitle tracks and video qualities are the very same empty flow as the audio tracks.
         */
        override val subtitleTracks = audioTracks
        override val videoQualities = audioTracks
        /**
         * Position and duration stay at zero.
         */
        override val positionMs = 0L
        override val durationMs = 0L
        override fun pause() = Unit
        override fun seekTo(positionMs: Long) = Unit
        override fun selectTrack(track: PlayerTrack) = Unit
        override fun setVideoView(view: android.view.TextureView?) = Unit
    }
}
