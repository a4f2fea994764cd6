package com.landerel.player

import android.app.Application
import com.landerel.domain.model.StreamInfo
import com.landerel.stubs.provider.ProviderServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Media3PlayerEngineTest {
    private val server = ProviderServer().start()
    private val engine = Media3PlayerEngine(RuntimeEnvironment.getApplication(), OkHttpClient())

    @After
    fun stop() {
        engine.release()
        server.stop()
    }

    /**
     * Runs the main looper and advances the clock until the engine reports [state], for up to 60 s
     * of real time (a 404 fails only after the loader's timed retries, hence the clock steps).
     */
    private fun awaitState(state: PlaybackState): PlaybackState {
        val deadline = System.currentTimeMillis() + 60_000
        while (engine.playbackState.value != state && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        return engine.playbackState.value
    }

    @Test
    fun aLiveStreamPlaysAndAnUnknownOneEndsInError() {
        engine.prepare(StreamInfo("${server.baseUrl}/live/standin/standin-pass/101.ts", "Stand-in News"))
        engine.play()
        assertEquals(PlaybackState.READY, awaitState(PlaybackState.READY))

        engine.prepare(StreamInfo("${server.baseUrl}/live/standin/standin-pass/999.ts"))
        assertEquals(PlaybackState.ERROR, awaitState(PlaybackState.ERROR))

        engine.release()
        assertEquals(PlaybackState.IDLE, engine.playbackState.value)
    }
}
