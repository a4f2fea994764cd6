package com.landerel.player

import android.app.Application
import com.landerel.domain.model.StreamInfo
import com.landerel.stubs.provider.ProviderServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Media3PlayerEngineTest {
    private val server = ProviderServer().start()
    private val engine = Media3PlayerEngine(RuntimeEnvironment.getApplication(), OkHttpClient())

    /** Every state the engine reports, in order: a short stream can pass READY between two looks. */
    private val reported = mutableListOf<PlaybackState>()
    private val watcher = CoroutineScope(Dispatchers.Unconfined).apply {
        launch { engine.playbackState.collect { reported += it } }
    }

    @After
    fun stop() {
        watcher.cancel()
        engine.release()
        server.stop()
    }

    /**
     * Runs the main looper and advances the clock until the engine has reported [state] since
     * [from] (an index of [reported]), for up to 60 s of real time (a 404 fails only after the
     * loader's timed retries, hence the clock steps). Returns whether it did.
     */
    private fun reports(state: PlaybackState, from: Int = 0): Boolean {
        val deadline = System.currentTimeMillis() + 60_000
        while (state !in reported.drop(from) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        return state in reported.drop(from)
    }

    @Test
    fun aLiveStreamPlaysAndAnUnknownOneEndsInError() {
        engine.prepare(StreamInfo("${server.baseUrl}/live/standin/standin-pass/101.ts", "Stand-in News"))
        engine.play()
        assertTrue("READY in $reported", reports(PlaybackState.READY))

        val second = reported.size
        engine.prepare(StreamInfo("${server.baseUrl}/live/standin/standin-pass/999.ts"))
        assertTrue("ERROR in $reported", reports(PlaybackState.ERROR, second))

        engine.release()
        assertEquals(PlaybackState.IDLE, engine.playbackState.value)
    }
}
