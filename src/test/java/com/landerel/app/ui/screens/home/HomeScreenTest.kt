/*
 * Shows HomeScreen with its live view model and a multi-view model in a Compose activity, and
 * drives it with the remote over a News category holding BBC and CNN. showNewsChannels builds the
 * catalog, moves focus down to News, opens it and steps right onto BBC, then returns the screen
 * for each test to continue. One test opens CNN with a single OK. The other turns on pro mode,
 * where the first OK only loads a preview. The database and activity are kept in fields so
 * closeDatabase can settle and close after each test.
 */
package com.landerel.app.ui.screens.home

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.landerel.app.ui.screens.multiview.MultiViewManager
import com.landerel.app.ui.screens.multiview.MultiViewViewModel
import com.landerel.app.ui.theme.LandeRelTheme
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.stubs.remote.TvScreen
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Live TV driven with the remote: into a category, across to its channels, and one opened (in pro mode after its preview). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp-land-television", sdk = [35])
class HomeScreenTest {
    @Test
    fun aChannelOfTheChosenCategoryOpensFromTheRemote() {
        // Set by the click callback to the channel and its category.
        var opened: Pair<Channel, Category?>? = null
        val screen = showNewsChannels { channel, category -> opened = channel to category }
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        // Down from BBC focuses CNN.
        screen.await { "> 2. CNN" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("CNN" to "News", opened?.let { (channel, category) -> channel.name to category?.name })
    }

    @Test
    fun inProModeTheFirstOkPreviewsTheChannelAndTheSecondOpensIt() {
        var opened: Channel? = null
        val screen = showNewsChannels(proMode = true) { channel, _ -> opened = channel }
        // The first OK loads a preview and opens nothing.
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Loading the preview…" in it }
        assertEquals(null, opened)
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("BBC", opened?.name)
    }

    /** Live TV over a News category of BBC and CNN, with the remote moved into it and across to BBC. */
    private fun showNewsChannels(proMode: Boolean = false, onChannelClick: (Channel, Category?) -> Unit): TvScreen {
        // Kept in a field for closeDatabase.
        val db = TestCatalog.database().also { database = it }
        val model = runBlocking {
            val pid = TestCatalog.provider(db, "live")
            TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News")
            TestCatalog.channels(db, pid, TestCatalog.channel(1, "BBC", 1), TestCatalog.channel(2, "CNN", 1))
            // Pro mode is stored before the screen is composed.
            HomeViewModelTest.model(db, pid).also { if (proMode) it.preferencesRepository.setLiveTvChannelMode("pro") }
        }
        val app = RuntimeEnvironment.getApplication()
        // Shares the home model's repositories, and its Provider hands out the home model's
        // preview engine.
        val multiView = MultiViewViewModel(
            app, model.channelRepository, model.favoriteRepository, PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()),
            model.providerRepository, model.preferencesRepository, MultiViewManager(), Provider { model.previewEngine }
        )
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        activity = controller.get()
        activity.setContent {
            LandeRelTheme {
                HomeScreen(onChannelClick = { channel, category, _ -> onChannelClick(channel, category) }, onNavigate = {}, viewModel = model, multiViewViewModel = multiView)
            }
        }
        controller.start().resume().visible()
        val screen = TvScreen(activity)
        // Favorites starts empty and News holds both channels.
        screen.await { "• Favorites (0)" in it && "News (2)" in it }
        // Up to five Downs, each checked first, so pressing stops once News is focused; await {
        // true } just settles and draws once.
        repeat(5) { if ("> News (2)" !in screen.texts()) screen.press(KeyEvent.KEYCODE_DPAD_DOWN).also { screen.await { true } } }
        // OK opens News, marked with '•', which lists its channels by number.
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "> • News (2)" in it && "1. BBC" in it && "2. CNN" in it }
        // Right moves focus from the categories to the first channel.
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.await { "> 1. BBC" in it }
        return screen
    }

    @After
    fun closeDatabase() {
        // A chosen category is still being stored: let it finish on the main thread (see AppStartTest).
        TvScreen(activity).settle(500)
        database.close()
    }

    private lateinit var database: LandeRelDatabase
    private lateinit var activity: ComponentActivity

    /** Settles until [condition] holds, drawing each frame: drawing is what lays the lazy lists out here. */
    private fun TvScreen.await(condition: (List<String>) -> Boolean) {
        repeat(75) {
            settle(200)
            // Draws the decor view into a bitmap of its own size each round, at most 75 rounds.
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            if (condition(texts())) return
        }
        throw AssertionError("Not on screen as expected: ${texts()}")
    }
}
