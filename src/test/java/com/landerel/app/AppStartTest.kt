package com.landerel.app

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
import kotlin.math.abs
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
    fun theNavigationRowLeadsFromHomeToEachSectionAndBackLeadsHome() {
        server = ProviderServer().start()
        val screen = start()
        screen.settleUntil { "> Set up provider" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Connected" in it && "> Continue" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        val home: (List<String>) -> Boolean = { "Live TV categories" in it && "The Quiet Harbour" in it }
        screen.await(home)
        val sections = listOf<Pair<String, (List<String>) -> Boolean>>(
            "Live TV" to { it.containsAll(listOf("All Channels (4)", "News (2)", "Sports (1)")) },
            "Movies" to { it.containsAll(listOf("Drama", "Comedy", "The Quiet Harbour", "Lost Luggage")) },
            "Series" to { it.containsAll(listOf("Mystery", "Fog Over Ellery", "Rivers of the World")) },
            "Settings" to { "● LandeRel · Xtream Codes" in it && "Manage categories" in it },
        )
        for ((section, content) in sections) {
            // From the content up to the row, then along it to the section.
            screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
            assertTrue(screen.focusedSection() == null)
            repeat(6) { if (screen.focusedSection() == null) screen.press(KeyEvent.KEYCODE_DPAD_UP) }
            val row = screen.focusedSection() ?: throw AssertionError("The row is out of reach: ${screen.texts()}")
            val steps = NAV_ROW.indexOf(section) - NAV_ROW.indexOf(row)
            repeat(abs(steps)) { screen.press(if (steps > 0) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT) }
            screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
            screen.await(content)
        }
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await(home)
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { "> Enter app" in it }
    }

    /** The section of the navigation row that has the focus, if the focus is in the row. */
    private fun TvScreen.focusedSection(): String? = texts().firstOrNull { it.startsWith("> ") }?.removePrefix("> ")?.takeIf { it in NAV_ROW }

    private fun TvScreen.await(condition: (List<String>) -> Boolean) {
        if (!settleUntil(condition = condition)) throw AssertionError("Not on screen as expected: ${texts()}")
    }

    private fun start(): TvScreen {
        FakeAndroidKeyStore.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return TvScreen(activity)
    }

    private fun catalogueWithPassword(password: String): ProviderCatalogue {
        val text = ProviderCatalogue::class.java.getResourceAsStream("/provider-catalogue.json")!!.bufferedReader().use { it.readText() }
        val root = Json.parseToJsonElement(text).jsonObject
        val user = JsonObject(root.getValue("user").jsonObject + ("password" to JsonPrimitive(password)))
        return ProviderCatalogue(JsonObject(root + ("user" to user)))
    }

    companion object {
        private val NAV_ROW = listOf("Home", "Live TV", "EPG", "Movies", "Series", "Settings")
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
