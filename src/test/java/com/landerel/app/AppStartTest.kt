package com.landerel.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import com.landerel.stubs.keystore.FakeAndroidKeyStore
import com.landerel.stubs.provider.ProviderCatalogue
import com.landerel.stubs.provider.ProviderServer
import com.landerel.stubs.remote.TvScreen
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app as Android starts it: LandeRelApp, then MainActivity through Hilt's graph, on a
 * television, driven with remote keys. The bundled account's server URL reaches a stand-in
 * provider server on a free port: the tests' network routes it there, as a proxy would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LandeRelApp::class, qualifiers = "w960dp-h540dp-land-television", sdk = [35])
class AppStartTest {

    @After
    fun stopServer() {
        server?.stop()
        server = null
    }

    @Test
    fun startsAtWelcomeWithTheWayToProviderSetup() {
        val screen = start()
        screen.await { "> Set up provider" in it && "LandeRel" in it }
    }

    @Test
    fun providerSetupConnectsTheBundledAccount() {
        server = ProviderServer().start()
        val screen = start()
        screen.settleUntil { "> Set up provider" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Connected" in it && "> Continue" in it }
        assertTrue("http://127.0.0.1:8880" in screen.texts())
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { "> Enter app" in it && "Manage provider" in it }
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndNoProvider() {
        server = ProviderServer(catalogueWithPassword("another-pass")).start()
        val screen = start()
        screen.settleUntil { "> Set up provider" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "HTTP 401" in it && "Not connected yet" in it && "> Connect" in it }
        assertFalse("Connected" in screen.texts())
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { "> Set up provider" in it }
    }

    @Test
    fun aChannelFromLiveTvPlaysAndDownPlaysTheNextThenBackReturns() {
        val screen = enterApp()
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "News (2)" in it }
        repeat(6) { if ("> News (2)" !in screen.texts()) screen.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { texts -> "> • News (2)" in texts && texts.any { it.startsWith("1. Stand-in News") } }
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.await { texts -> texts.any { it.startsWith("> 1. Stand-in News") } }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "1  Stand-in News" in it.map { text -> text.removePrefix("> ") } && "Live now" in it.map { text -> text.removePrefix("> ") } }
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.await { "2  Stand-in 24" in it.map { text -> text.removePrefix("> ") } && "Live now" in it.map { text -> text.removePrefix("> ") } }

        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { texts -> "Categories" in texts && texts.any { it.startsWith("2. Stand-in 24") } }
    }

    /** Welcome, provider setup with the stand-in account, then Home with the focus on Live TV. */
    private fun enterApp(): TvScreen {
        server = ProviderServer().start()
        val screen = start()
        screen.settleUntil { "> Set up provider" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Connected" in it && "> Continue" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "> Watch Live TV" in it }
        return screen
    }

    /** Settles until [condition] holds, drawing each frame: drawing is what lays the lazy lists out here. */
    private fun TvScreen.await(condition: (List<String>) -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            if (settleUntil(200, condition)) return
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        }
        throw AssertionError("Not on screen as expected: ${texts()}")
    }

    private lateinit var activity: MainActivity

    private fun start(): TvScreen {
        FakeAndroidKeyStore.install()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return TvScreen(activity)
    }

    private fun catalogueWithPassword(password: String): ProviderCatalogue {
        val text = ProviderCatalogue::class.java.getResourceAsStream("/provider-catalogue.json")!!.bufferedReader().use { it.readText() }
        val root = Json.parseToJsonElement(text).jsonObject
        val user = JsonObject(root.getValue("user").jsonObject + ("password" to JsonPrimitive(password)))
        return ProviderCatalogue(JsonObject(root + ("user" to user)))
    }

    companion object {
        private var server: ProviderServer? = null
        private val systemProxies = ProxySelector.getDefault()

        @BeforeClass
        @JvmStatic
        fun routeBundledServerToStandIn() {
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI): List<Proxy> {
                    val port = server?.baseUrl?.substringAfterLast(':')?.toInt()
                    return if (port != null && uri.host == "127.0.0.1" && uri.port == 8880) {
                        listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", port)))
                    } else {
                        listOf(Proxy.NO_PROXY)
                    }
                }

                override fun connectFailed(uri: URI, address: SocketAddress, error: IOException) = Unit
            })
        }

        @AfterClass
        @JvmStatic
        fun restoreProxies() {
            ProxySelector.setDefault(systemProxies)
        }
    }
}
