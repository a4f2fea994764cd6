/*
 * Drives the TV input's setup activity with the remote through provider setup and a channel scan,
 * then checks the scanned rows in TvProviderStandIn and tunes a session of the input to them. The
 * companion starts one ProviderServer for the whole class. Before the tests run, it installs a
 * proxy selector that sends requests for one fixed loopback address to that server. After the
 * class it restores the earlier selector and stops the server. Screens are read as lists of texts
 * through TvScreen, and session reports are polled by idling the main looper.
 */
package com.landerel.app.tvinput

import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.media.tv.TvContract
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager
import android.os.Looper
import android.view.KeyEvent
import com.landerel.app.LandeRelApp
import com.landerel.stubs.keystore.FakeAndroidKeyStore
import com.landerel.stubs.provider.ProviderServer
import com.landerel.stubs.remote.TvScreen
import com.landerel.stubs.tv.TvAppStandIn
import com.landerel.stubs.tv.TvProviderStandIn
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The TV input as the system TV app uses it: its setup activity opened with the input's id, the
 * scan's rows in the (stand-in) TV provider, and a session of the input tuned to a scanned row.
 * The bundled account's server URL reaches the stand-in provider server, as in AppStartTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LandeRelApp::class, qualifiers = "w960dp-h540dp-land-television", sdk = [35])
class TvInputSetupTest {
    /**
     * Registered as each test instance is built, before any row is inserted; the test later reads
     * a scanned row's logo from it.
     */
    private val tvProvider = TvProviderStandIn.register()
    private val resolver = RuntimeEnvironment.getApplication().contentResolver
    /**
     * The id this app's TV input service gets from its component; setup, row queries and tuning
     * all use it.
     */
    private val inputId = TvContract.buildInputId(ComponentName(RuntimeEnvironment.getApplication(), LandeRelTvInputService::class.java))

    @Test
    fun withoutAProviderSetupLeadsToProviderSetupThenScansTheChannelsThatTheInputPlays() {
        // Installed before the setup activity is created, so it is in place from the first screen
        // on.
        FakeAndroidKeyStore.install()
        // One stale row of this input and one of another input: the checks below show the scan
        // drops the stale name from this input's rows and leaves the other input's row alone.
        resolver.insert(TvContract.Channels.CONTENT_URI, row(inputId, "From an earlier scan"))
        resolver.insert(TvContract.Channels.CONTENT_URI, row("another.input", "Another input's"))
        // The input id travels as the extra a TV app puts on the setup intent, and the activity
        // hands the same id back in its result.
        val activity = Robolectric.buildActivity(
            TvInputSetupActivity::class.java, Intent().putExtra(TvInputInfo.EXTRA_INPUT_ID, inputId)
        ).setup().get()
        val screen = TvScreen(activity)

        // Each await settles until the texts match and fails after 60 s; '>' marks the focused
        // text, so OK here goes to "Set up provider".
        screen.await { "No provider yet" in it && "> Set up provider" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Connected" in it }
        // Down moves focus from the connection result to Continue.
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.await { "> Continue" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Channels added" in it && "Channels: 4" in it }
        // The activity finishes by itself after the scan; settleUntil runs the looper until it
        // does.
        screen.settleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(inputId, shadowOf(activity).resultIntent.getStringExtra(TvInputInfo.EXTRA_INPUT_ID))
        val scanned = names(TvContract.buildChannelsUriForInput(inputId))
        assertEquals(listOf("Stand-in News", "Stand-in 24", "Stand-in Sport", "Stand-in Kids"), scanned.values.toList())
        assertEquals(listOf("Another input's"), names(TvContract.buildChannelsUriForInput("another.input")).values.toList())
        // The first scanned row must have a non-empty logo.
        assertTrue(tvProvider.logo(scanned.keys.first()).length() > 0)

        // The service is created directly, and TvAppStandIn opens sessions on it.
        val service = Robolectric.buildService(LandeRelTvInputService::class.java).create().get()
        val tvApp = TvAppStandIn()
        tvApp.tune(service, inputId, TvContract.buildChannelUri(scanned.keys.first()))
        tvApp.await("video available")
        // A row that leads to no channel of the app plays nothing.
        val foreign = names(TvContract.buildChannelsUriForInput("another.input")).keys.single()
        // The number of reports so far: the wait and the check below only look at later reports,
        // so the earlier "video available" cannot satisfy them.
        val before = tvApp.reports.size
        tvApp.tune(service, inputId, TvContract.buildChannelUri(foreign))
        tvApp.await("video unavailable (reason ${TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN})", before)
        assertFalse("video available" in tvApp.reports.drop(before))
        tvApp.release()
    }

    /** Runs the main looper until the session has reported [report] after the first [from] reports (60 s at most). */
    private fun TvAppStandIn.await(report: String, from: Int = 0) {
        val deadline = System.currentTimeMillis() + 60_000
        // Each round idles the main looper for 50 ms of virtual time and sleeps 5 ms of real time
        // so work on other threads can advance; the 60 s deadline is wall-clock time.
        while (report !in reports.drop(from) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        // If the deadline passed first, this fails and lists every report.
        assertTrue("reported: $reports", report in reports.drop(from))
    }

    private fun TvScreen.await(condition: (List<String>) -> Boolean) {
        // Turns a false settleUntil into an assertion error carrying what the screen showed.
        if (!settleUntil(60_000, condition)) throw AssertionError("Not on screen as expected: ${texts()}")
    }

    /**
     * A minimal channel row with only the input id and display name set.
     */
    private fun row(input: String, name: String) = ContentValues().apply {
        put(TvContract.Channels.COLUMN_INPUT_ID, input)
        put(TvContract.Channels.COLUMN_DISPLAY_NAME, name)
    }

    /** The channel rows' names by row id. */
    private fun names(uri: android.net.Uri): Map<Long, String> =
        resolver.query(uri, arrayOf(TvContract.Channels._ID, TvContract.Channels.COLUMN_DISPLAY_NAME), null, null, null)!!.use {
            // buildMap keeps the cursor's order, which the list comparisons above rely on.
            buildMap { while (it.moveToNext()) put(it.getLong(0), it.getString(1)) }
        }

    companion object {
        /**
         * Started once when the companion initialises, shared by every test, and stopped in
         * restoreProxies.
         */
        private val server = ProviderServer().start()
        /**
         * The selector in force before the class; restoreProxies puts it back.
         */
        private val systemProxies = ProxySelector.getDefault()

        @BeforeClass
        @JvmStatic
        fun routeBundledServerToStandIn() {
            // The port is taken from the end of the base URL: a URL ending in ":41234" gives
            // 41234.
            val port = server.baseUrl.substringAfterLast(':').toInt()
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI): List<Proxy> =
                    if (uri.host == "127.0.0.1" && uri.port == 8880) listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", port))) else listOf(Proxy.NO_PROXY)

                // Failed proxy connections are ignored.
                override fun connectFailed(uri: URI, address: SocketAddress, error: IOException) = Unit
            })
        }

        @AfterClass
        @JvmStatic
        fun restoreProxies() {
            ProxySelector.setDefault(systemProxies)
            server.stop()
        }
    }
}
