/*
 * Checks the player view model against a real Media3 engine and an in-memory database. The tests
 * cover the favourites playlist and channel number, the recent strip, the software-decoder retry
 * and its error type, and the URL probe's verdicts. They also cover resume after reopening a
 * movie, archive playback, pause, speed, per-channel aspect ratio, the diagnostics timeout and
 * subtitle cues. viewModel builds the view model with real repositories over the test's database,
 * and some tests serve streams from a local HttpServer or a ProviderServer. Engine and view model
 * work is posted to the main looper, so tests advance it with ShadowLooper through idleUntil or
 * explicit loops, and close drains it before the database is shut.
 */
package com.landerel.app.ui.screens.player

import android.app.Application
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.manager.RecordingManagerImpl
import com.landerel.data.remote.xtream.XtreamStreamUrlResolver
import com.landerel.data.security.CredentialCrypto
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.data.local.entity.MovieImportStageEntity
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.stubs.provider.ProviderServer
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.DecoderMode
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import com.landerel.domain.model.StreamInfo
import com.landerel.domain.usecase.GetCustomCategories
import com.landerel.player.Media3PlayerEngine
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerViewModelTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own database.
     */
    private val db = TestCatalog.database()

    @After
    fun close() {
        // What the view model handed the main thread runs before Robolectric empties its queue (see AppStartTest).
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        db.close()
    }

    private suspend fun viewModel(db: LandeRelDatabase): PlayerViewModel {
        val app = RuntimeEnvironment.getApplication()
        // One client serves the view model, the engine and the recording manager.
        val http = OkHttpClient()
        val favourites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        val preferences = TestCatalog.preferences(db)
        return PlayerViewModel(
            TestCatalog.channelRepository(db), favourites,
            PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()), preferences, http,
            Media3PlayerEngine(app, http), RecordingManagerImpl(app, db.recordingScheduleDao(), db.recordingStorageDao(), http),
            GetCustomCategories(favourites), TestCatalog.movieRepository(db, preferences), TestCatalog.seriesRepository(db, preferences),
            TestCatalog.epgRepository(db), XtreamStreamUrlResolver(db.providerDao(), CredentialCrypto())
        )
    }

    /** Three live channels of one provider, by name. */
    private suspend fun channels(vm: PlayerViewModel, pid: Long): Map<String, Channel> {
        // All three channels sit in a single category, News.
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News")
        TestCatalog.channels(db, pid, TestCatalog.channel(1, "BBC", 1), TestCatalog.channel(2, "CNN", 1), TestCatalog.channel(3, "ESPN", 1))
        return vm.channelRepository.getChannels(pid).first().associateBy { it.name }
    }

    @Test
    fun theFavouritesPlaylistKeepsTheirOrderAndStartsAtTheChosenChannel() = runBlocking {
        val pid = TestCatalog.provider(db, "live")
        val vm = viewModel(db)
        val ids = channels(vm, pid).mapValues { it.value.id }
        vm.favoriteRepository.addFavorite(ids.getValue("ESPN"), ContentType.LIVE)
        vm.favoriteRepository.addFavorite(ids.getValue("BBC"), ContentType.LIVE)

        // loadPlaylist runs in its own coroutine and is cancelled once the list arrives, so the
        // test never waits on it returning.
        val following = launch { vm.loadPlaylist(true, -999L, pid, ids.getValue("BBC")) }
        withTimeout(5_000) { vm.currentChannelFlowList.first { it.isNotEmpty() } }
        following.cancel()

        // Favourites keep the order they were added in: ESPN, then BBC.
        assertEquals(listOf("ESPN", "BBC"), vm.channelList.map { it.name })
        // The chosen channel id makes BBC current, even though it is second in the list.
        assertEquals("BBC", vm.currentChannelFlow.value?.name)
        // Group numbering: the second channel of the list is number 2.
        assertEquals(2, vm.displayChannelNumberFlow.value)
    }

    @Test
    fun theRecentStripLeavesOutThePlayingChannelAndFollowsTheWatchOrder() {
        val (vm, channels) = runBlocking {
            val pid = TestCatalog.provider(db, "live")
            val vm = viewModel(db)
            val channels = channels(vm, pid)
            // BBC was watched at 1, ESPN at 2 and CNN at 3.
            listOf("BBC" to 1L, "CNN" to 3L, "ESPN" to 2L).forEach { (name, watchedAt) ->
                db.playbackHistoryDao().upsert(
                    PlaybackHistoryEntity(contentId = channels.getValue(name).id, contentType = ContentType.LIVE, providerId = pid, title = name, lastWatchedAt = watchedAt)
                )
            }
            vm to channels
        }
        // BBC is made the playing channel by setting the flow directly.
        vm.currentChannelFlow.value = channels.getValue("BBC")
        val deadline = System.currentTimeMillis() + 5_000
        while (vm.recentChannelsFlow.value.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        // BBC is left out because it is playing; CNN (3) comes before ESPN (2), latest first.
        assertEquals(listOf("CNN", "ESPN"), vm.recentChannelsFlow.value.map { it.name })
    }

    @Test
    fun aStreamThatFailsToPlayIsRetriedOnceWithSoftwareDecodersThenTheErrorShows() {
        // Port 0 lets the system pick a free port, which is read back below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val junk = ByteArray(4096) { 7 }
            // Every path answers 200 with a fixed-length body of 4096 identical bytes.
            exchange.sendResponseHeaders(200, junk.size.toLong())
            exchange.responseBody.use { it.write(junk) }
        }
        server.start()
        val vm = runBlocking { viewModel(db) }
        val url = "http://127.0.0.1:${server.address.port}/junk.ts"
        // The engine is prepared directly rather than through open, so the view model's URL is set
        // by hand.
        vm.currentStreamUrl = url
        vm.playerEngine.prepare(StreamInfo(url))
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds, moving the looper 50 ms at a time, until the view model
        // reports an error.
        while (vm._playbackError.value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }

        // The error appears only after one retry, which switched the decoder mode to software.
        assertTrue(vm.hasRetriedWithSoftwareDecoder)
        assertEquals("SOFTWARE", vm._playerDiagnostics.value.decoderMode)
        // The error panel names the recovery: the source answers but doesn't play.
        assertEquals(PlayerRecoveryType.SOURCE, vm._playbackError.value?.recoveryType)
        // Retrying clears the error at once.
        vm.retryPlayback()
        assertNull(vm._playbackError.value)
        // Releases the player before the server stops.
        vm.onPlayerScreenDisposed()
        server.stop(0)
    }

    @Test
    fun theProbeTellsRejectedAndMissingSourcesFromServerFailures() = runBlocking {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(exchange.requestURI.path.trim('/').toInt(), -1)
            exchange.close()
        }
        server.start()
        val vm = viewModel(db)
        // Each probe hits one status path and returns null when it finds nothing to report.
        fun probe(code: Int) = PlaybackUrlProbe("http://127.0.0.1:${server.address.port}/$code", vm).probe()

        // Refused and missing sources count as source problems, a 503 as a network one, and 206 as
        // no error.
        assertEquals(PlayerRecoveryType.SOURCE, probe(403)?.recoveryType)
        assertEquals(PlayerRecoveryType.SOURCE, probe(404)?.recoveryType)
        assertEquals(PlayerRecoveryType.NETWORK, probe(503)?.recoveryType)
        assertNull(probe(206))
        server.stop(0)
    }

    @Test
    fun aMoviePlayedClosedAndOpenedAgainOffersResumeAtItsPosition() {
        val server = ProviderServer().start()
        val (first, pid, movieId) = runBlocking {
            val pid = TestCatalog.provider(db, "vod", server.baseUrl)
            // Stages one movie with no category in import session 1 and applies it, so it becomes
            // a stored movie.
            db.catalogSyncDao().insertMovieStages(listOf(MovieImportStageEntity(sessionId = 1, providerId = pid, streamId = 201, title = "The Quiet Harbour", categoryId = null)))
            db.catalogSyncDao().applyMovies(pid, 1)
            val vm = viewModel(db)
            Triple(vm, pid, vm.movieRepository.getMovies(pid).first().single().id)
        }
        runBlocking { first.open(ContentType.MOVIE, movieId, 0, false, 0) }
        // There is no history yet, so the first open asks nothing.
        assertFalse(first._resumePrompt.value.show)
        // Waits until the engine has played past zero, so there is a position to store.
        idleUntil { first.playerEngine.positionMs > 0 }
        first.onPlayerScreenDisposed()
        // Disposing writes the resume position; the wait reads the history row until that position
        // is above zero.
        idleUntil { runBlocking { db.playbackHistoryDao().get(pid, ContentType.MOVIE, movieId) }?.resumePositionMs?.let { it > 0 } == true }
        val stored = runBlocking { db.playbackHistoryDao().get(pid, ContentType.MOVIE, movieId) }!!

        val second = runBlocking { viewModel(db) }
        runBlocking { second.open(ContentType.MOVIE, movieId, 0, false, 0) }
        // A fresh view model finds that row and offers to resume at the stored position, with the
        // movie's title.
        assertEquals(ResumePromptState(true, stored.resumePositionMs, "The Quiet Harbour"), second._resumePrompt.value)
        // Starting over dismisses the prompt.
        second.resumePlayback(fromStart = true)
        assertFalse(second._resumePrompt.value.show)
        second.onPlayerScreenDisposed()
        server.stop()
    }

    @Test
    fun anArchivedProgrammePlaysTheTimeshiftRecordingTheStandInAnswers() {
        val server = ProviderServer().start()
        // The top of the hour two hours back: if it is 10:25 now, start is 08:00, and end is 30
        // minutes after that.
        val start = (System.currentTimeMillis() / 3_600_000 - 2) * 3_600_000
        val end = start + 30 * 60_000
        val vm = runBlocking {
            val pid = TestCatalog.provider(db, "archive", server.baseUrl)
            TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News")
            // Catch-up is enabled for three days, so a programme two hours old falls within reach.
            TestCatalog.channels(db, pid, TestCatalog.channel(101, "Stand-in News", 1, "news.standin").copy(catchupEnabled = true, catchupDays = 3))
            // The programme is tied to the channel through the same channel id string given to the
            // channel above.
            db.programDao().insertAll(listOf(ProgramBrowseEntity(providerId = pid, channelId = "news.standin", title = "World Report", startTime = start, endTime = end)))
            viewModel(db).also { it.open(ContentType.LIVE, it.channelRepository.getChannels(pid).first().single().id, 0, false, 0, start, end) }
        }

        // The stream URL must use the timeshift path on the served base URL.
        assertTrue(vm.currentStreamUrl!!.startsWith("${server.baseUrl}/timeshift/standin/standin-pass/30/"))
        // The title comes from the programme, not the channel.
        assertEquals("World Report", vm._title.value)
        // The engine must report the programme's 30 minutes as the stream's duration.
        idleUntil { vm.playerEngine.durationMs == 30 * 60_000L }
        vm.onPlayerScreenDisposed()
        server.stop()
    }

    @Test
    fun aPausedMovieHoldsItsPositionAndPlayGoesOn() {
        val server = ProviderServer().start()
        val vm = runBlocking {
            val pid = TestCatalog.provider(db, "vod", server.baseUrl)
            db.catalogSyncDao().insertMovieStages(listOf(MovieImportStageEntity(sessionId = 1, providerId = pid, streamId = 201, title = "The Quiet Harbour", categoryId = null)))
            db.catalogSyncDao().applyMovies(pid, 1)
            viewModel(db).also { it.open(ContentType.MOVIE, it.movieRepository.getMovies(pid).first().single().id, 0, false, 0) }
        }
        // Pauses only once the stream has started.
        idleUntil { vm._streamStarted.value }
        vm.togglePause()
        // The engine's thread first reports where the pause took hold (the looper's clock ran on while the stream started).
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        // The position read after one second of looper time.
        val held = vm.playerEngine.positionMs
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        // Another second of looper time passes, and the position is unchanged.
        assertEquals(held, vm.playerEngine.positionMs)
        assertFalse((vm.playerEngine as Media3PlayerEngine).playing)
        vm.togglePause()
        // Play resumes at once, without running the looper.
        assertTrue((vm.playerEngine as Media3PlayerEngine).playing)
        vm.onPlayerScreenDisposed()
        server.stop()
    }

    @Test
    fun aMovieSpeedChosenInTheControlsPlaysAndIsKept() {
        val vm = runBlocking { viewModel(db) }
        // Marks the content as a movie without opening one.
        vm.currentContentType = ContentType.MOVIE
        vm.cyclePlaybackSpeed()
        vm.cyclePlaybackSpeed()
        // Played at 1.5 and stored, so the next title plays at it too.
        idleUntil { (vm.playerEngine as Media3PlayerEngine).playbackSpeed == 1.5f && runBlocking { vm.preferencesRepository.playerPlaybackSpeed.first() } == 1.5f }
    }

    @Test
    fun theAspectRatioChosenForAChannelIsKeptForIt() {
        val (vm, channels) = runBlocking {
            val pid = TestCatalog.provider(db, "live")
            viewModel(db).let { it to channels(it, pid) }
        }
        vm.currentChannelFlow.value = channels.getValue("BBC")
        vm.cycleAspectRatio()
        // The first press on BBC gives FILL at once.
        assertEquals(AspectRatio.FILL, vm._aspectRatio.value)
        vm.currentChannelFlow.value = channels.getValue("CNN")
        // CNN has no choice of its own, so it shows FIT.
        idleUntil { vm._aspectRatio.value == AspectRatio.FIT }
        vm.currentChannelFlow.value = channels.getValue("BBC")
        // Back on BBC, its FILL returns.
        idleUntil { vm._aspectRatio.value == AspectRatio.FILL }
    }

    @Test
    fun theDiagnosticsShowTheStoredDecoderAndHideAfterTheirTimeout() {
        val vm = runBlocking {
            viewModel(db).also {
                it.preferencesRepository.setPlayerDecoderMode(DecoderMode.HARDWARE)
                it.preferencesRepository.setPlayerDiagnosticsTimeoutSeconds(2)
            }
        }
        // Both stored values must reach the view model before diagnostics show: HARDWARE, and 2
        // seconds as 2000 ms.
        idleUntil { vm._playerDiagnostics.value.decoderMode == "HARDWARE" && vm.diagnosticsTimeoutMs == 2_000L }
        vm.showDiagnostics()
        // At 1.9 seconds the diagnostics are still visible.
        ShadowLooper.idleMainLooper(1_900, TimeUnit.MILLISECONDS)
        assertTrue(vm._diagnosticsVisible.value)
        // At 2.1 seconds, past the timeout, they are hidden.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertFalse(vm._diagnosticsVisible.value)
    }

    @Test
    fun aSubtitleCueShowsInTheStoredStyleUntilSubtitlesAreOff() {
        val yellow = 0xFFFFFF00.toInt()
        val vm = runBlocking { viewModel(db).also { it.preferencesRepository.setPlayerSubtitleTextColor(yellow) } }
        // Waits until the stored colour reaches the engine's subtitle style.
        idleUntil { vm.playerEngine.subtitleStyle.value?.textColorArgb == yellow }
        (vm.playerEngine as Media3PlayerEngine).listener.onCues(CueGroup(listOf(Cue.Builder().setText("Hello there").build()), 0))
        // The cue group handed straight to the engine's listener above, at presentation time zero,
        // becomes the shown text.
        assertEquals("Hello there", vm.playerEngine.subtitleText.value)
        vm.playerEngine.disableSubtitles()
        // Turning subtitles off clears the text to empty.
        assertEquals("", vm.playerEngine.subtitleText.value)
    }

    /**
     * Polls for up to 20 seconds, moving the looper 50 ms at a time, and fails with the assertion
     * if the condition never holds.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(condition())
    }
}
