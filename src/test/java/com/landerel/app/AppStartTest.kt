package com.landerel.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ViewModelProvider
import com.landerel.app.ui.screens.settings.SettingsViewModel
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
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
        // The screens go (as the activity is destroyed) and the main thread finishes what they handed it
        // before Robolectric empties the main looper's queue: Compose's main dispatcher is one for the
        // JVM, and a dispatch of it dropped there leaves it marked as scheduled, so the next tests' app
        // never ran its effects and stayed at Getting ready.
        if (::activity.isInitialized) {
            controller.pause().stop().destroy()
            TvScreen(activity).settle(500)
        }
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
        // On this 960 dp screen the setup's card keeps to its 860 dp cap (its scrolling column is as wide).
        assertEquals(860f, screen.scrollingColumnWidthDp(), 1f)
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
    fun twoChannelsQueuedFromLiveTvPlayInMultiViewWithTheSoundOnTheFocusedSlot() {
        val screen = enterApp()
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "All Channels (4)" in it }
        repeat(6) { if ("> All Channels (4)" !in screen.texts()) screen.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "> • All Channels (4)" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.await { texts -> texts.any { it.startsWith("> 1. Stand-in News") } }
        screen.queueForMultiView("Stand-in News", slot = 0)
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { "In multi-view" in it }
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { texts -> texts.any { it.startsWith("> 1. Stand-in News") } }
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.await { texts -> texts.any { it.startsWith("> 2. Stand-in 24") } }
        screen.queueForMultiView("Stand-in 24", slot = 1)
        repeat(5) {
            val texts = screen.texts()
            if ("> Start multi-view" !in texts) screen.press(if ("> Cancel" in texts || "> Clear all" in texts) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_DOWN)
        }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)

        // Both slots have their engines started on the stand-in's streams, none failed (the engine's
        // own test plays such a stream to READY), and the sound is on the focused slot.
        screen.await(30_000) { texts ->
            "Stand-in 24" in texts && "Loading" !in texts && "This channel can't play right now" !in texts
        }
        screen.await { "> Stand-in News" in it && "> Sound on" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.await { "> Stand-in 24" in it && "> Sound on" in it }
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { texts -> "All Channels" in texts && texts.any { it.startsWith("2. Stand-in 24") } }
    }

    /** Opens the focused channel's options with a long press and puts it into multi-view's [slot]. */
    private fun TvScreen.queueForMultiView(name: String, slot: Int) {
        longPress(KeyEvent.KEYCODE_DPAD_CENTER)
        await { "Add to multi-view" in it }
        repeat(3) { if ("> Add to multi-view" !in texts()) press(KeyEvent.KEYCODE_DPAD_DOWN) }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        await { "Pick a slot for $name" in it }
        repeat(slot) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        await { "$name is already in multi-view" in it }
    }

    private fun TvScreen.await(timeoutMillis: Long = 15_000, condition: (List<String>) -> Boolean) {
        // Each look draws the screen first: drawing is what lays the lazy lists out here.
        val shown = settleUntil(timeoutMillis) { texts ->
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            condition(texts)
        }
        if (!shown) throw AssertionError("Not on screen as expected: ${texts()}")
    }

    @Test
    fun theNavigationRowLeadsFromHomeToEachSectionAndBackLeadsHome() {
        val screen = enterApp()
        val home: (List<String>) -> Boolean = { "Live TV categories" in it && "The Quiet Harbour" in it }
        screen.await { home(it) }
        val sections = listOf<Pair<String, (List<String>) -> Boolean>>(
            "Live TV" to { it.containsAll(listOf("All Channels (4)", "News (2)", "Sports (1)")) },
            "Movies" to { it.containsAll(listOf("Drama", "Comedy", "The Quiet Harbour", "Lost Luggage")) },
            "Series" to { it.containsAll(listOf("Mystery", "Fog Over Ellery", "Rivers of the World")) },
            "Settings" to { "● LandeRel · Xtream Codes" in it && "Manage categories" in it },
            "EPG" to { it.containsAll(listOf("Stand-in News", "Stand-in Kids")) && "World Report" in it },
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
            screen.await { content(it) }
        }
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { home(it) }
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { "> Enter app" in it }
    }

    /** The section of the navigation row that has the focus, if the focus is in the row. */
    private fun TvScreen.focusedSection(): String? = texts().firstOrNull { it.startsWith("> ") }?.removePrefix("> ")?.takeIf { it in NAV_ROW }

    @Test
    fun theGuideSearchFieldKeepsLettersTypedOneAtATimeInOrderAndTheGuideFiltersByThem() {
        val screen = enterApp()
        repeat(3) { if (screen.focusedSection() == null) screen.press(KeyEvent.KEYCODE_DPAD_UP) }
        repeat(NAV_ROW.indexOf("EPG") - NAV_ROW.indexOf(screen.focusedSection()!!)) { screen.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "World Report" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.await { "> Search programmes" in it }
        // Each letter once the guide has answered the one before, as a person types.
        "Goal".forEach { screen.type(it.toString()); screen.settleUntilStill() }
        screen.await { "> Goal" in it && "Goals Review" in it && "World Report" !in it }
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
        // One back closes the controls row and gives the keys back to the player.
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.await { "> Close" in it }
        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await(2_000) { "Close" !in it.map { text -> text.removePrefix("> ") } } // well before the row's own 5 s timeout
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.await { "2  Stand-in 24" in it.map { text -> text.removePrefix("> ") } && "Live now" in it.map { text -> text.removePrefix("> ") } }

        screen.press(KeyEvent.KEYCODE_BACK)
        screen.await { texts -> "Categories" in texts && texts.any { it.startsWith("2. Stand-in 24") } }
    }

    @Test
    fun aRecordingStartedAndStoppedInThePlayerIsListedInSettingsWithItsSize() {
        val screen = enterApp()
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "News (2)" in it }
        repeat(6) { if ("> News (2)" !in screen.texts()) screen.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { texts -> texts.any { it.startsWith("1. Stand-in News") } }
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.await { texts -> texts.any { it.startsWith("> 1. Stand-in News") } }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Live now" in it.map { text -> text.removePrefix("> ") } }
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.await { "> Close" in it }
        repeat(3) { if ("> Record" !in screen.texts()) screen.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "> Stop recording" in it }
        // Settings' list shows the capture the foreground service runs while it writes, then once stopped.
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        fun news() = settings.uiState.value.recordings.singleOrNull { it.channelName == "Stand-in News" }
        screen.await { news()?.let { it.status == "RECORDING" && it.bytesWritten > 0 } == true }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "> Record" in it && news()?.let { it.status == "COMPLETED" && it.bytesWritten > 0 } == true }
        // Back closes the row, then the player, which lets its stream go.
        repeat(2) { screen.press(KeyEvent.KEYCODE_BACK) }
        screen.await { "Categories" in it }
    }

    /** Welcome, provider setup with the stand-in account, then Home with the focus on Live TV. */
    private fun enterApp(): TvScreen {
        server = ProviderServer().start()
        val screen = start()
        screen.settleUntil { "> Set up provider" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await(60_000) { "Connected" in it && "> Continue" in it }
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.await { "Watch Live TV" in it }
        repeat(3) { if ("> Watch Live TV" !in screen.texts()) screen.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        return screen
    }

    private fun start(): TvScreen {
        FakeAndroidKeyStore.install()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        return TvScreen(activity)
    }

    /** The width in dp of the first vertically scrolling node on the activity's screen. */
    private fun TvScreen.scrollingColumnWidthDp(): Float {
        fun column(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsProperties.VerticalScrollAxisRange in it.config } ?: node.children.firstNotNullOfOrNull(::column)
        val node = column(composeRoots(activity.window.decorView).first().semanticsOwner.unmergedRootSemanticsNode)!!
        return node.size.width / activity.resources.displayMetrics.density
    }

    private fun catalogueWithPassword(password: String): ProviderCatalogue {
        val text = ProviderCatalogue::class.java.getResourceAsStream("/provider-catalogue.json")!!.bufferedReader().use { it.readText() }
        val root = Json.parseToJsonElement(text).jsonObject
        val user = JsonObject(root.getValue("user").jsonObject + ("password" to JsonPrimitive(password)))
        return ProviderCatalogue(JsonObject(root + ("user" to user)))
    }

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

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
