package com.landerel.app.ui.screens.player

import android.app.Application
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.manager.RecordingManagerImpl
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.player.Media3PlayerEngine
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerViewModelTest {
    private val db = TestCatalog.database()

    @After
    fun close() = db.close()

    private suspend fun viewModel(db: LandeRelDatabase): PlayerViewModel {
        val app = RuntimeEnvironment.getApplication()
        val http = OkHttpClient()
        return PlayerViewModel(
            TestCatalog.channelRepository(db), FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao()),
            PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()), TestCatalog.preferences(db), http,
            Media3PlayerEngine(app, http), RecordingManagerImpl(app, db.recordingScheduleDao(), db.recordingStorageDao(), http)
        )
    }

    @Test
    fun theFavouritesPlaylistKeepsTheirOrderAndStartsAtTheChosenChannel() = runBlocking {
        val pid = TestCatalog.provider(db, "live")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News")
        TestCatalog.channels(db, pid, TestCatalog.channel(1, "BBC", 1), TestCatalog.channel(2, "CNN", 1), TestCatalog.channel(3, "ESPN", 1))
        val vm = viewModel(db)
        val ids = vm.channelRepository.getChannels(pid).first().associate { it.name to it.id }
        vm.favoriteRepository.addFavorite(ids.getValue("ESPN"), ContentType.LIVE)
        vm.favoriteRepository.addFavorite(ids.getValue("BBC"), ContentType.LIVE)

        val following = launch { vm.loadPlaylist(true, -999L, pid, ids.getValue("BBC")) }
        withTimeout(5_000) { vm.currentChannelFlowList.first { it.isNotEmpty() } }
        following.cancel()

        assertEquals(listOf("ESPN", "BBC"), vm.channelList.map { it.name })
        assertEquals("BBC", vm.currentChannelFlow.value?.name)
        // Group numbering: the second channel of the list is number 2.
        assertEquals(2, vm.displayChannelNumberFlow.value)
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
        fun probe(code: Int) = PlaybackUrlProbe("http://127.0.0.1:${server.address.port}/$code", vm).probe()

        assertEquals(PlayerRecoveryType.SOURCE, probe(403)?.recoveryType)
        assertEquals(PlayerRecoveryType.SOURCE, probe(404)?.recoveryType)
        assertEquals(PlayerRecoveryType.NETWORK, probe(503)?.recoveryType)
        assertNull(probe(206))
        server.stop(0)
    }
}
