// Stand-in for the television and its remote: starts the app as Android starts it (LandeRelApp,
// then the launcher activity MainActivity) under Robolectric on a television configuration, with
// the stand-in provider server on the port of the bundled account, the stand-in release server on
// the port of the release server setting and the stand-in download service, and reads remote keys
// from standard input. After each key it prints the texts on screen, any activity the app started,
// and writes a PNG screenshot. With -Dremote.start=tv-input-setup it opens the TV input's setup as
// the system TV app does (stand-ins of stubs/tv-system) and can tune the scanned channels through the
// input. It holds no app logic.
package com.landerel.stubs.remote

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.tv.TvContract
import android.media.tv.TvInputInfo
import android.view.KeyEvent
import androidx.test.platform.app.InstrumentationRegistry
import com.landerel.app.LandeRelApp
import com.landerel.app.MainActivity
import com.landerel.app.tvinput.LandeRelTvInputService
import com.landerel.app.tvinput.TvInputSetupActivity
import com.landerel.stubs.downloads.DownloadServiceStandIn
import com.landerel.stubs.keystore.FakeAndroidKeyStore
import com.landerel.stubs.provider.ProviderServer
import com.landerel.stubs.release.ReleaseServer
import com.landerel.stubs.tv.TvAppStandIn
import com.landerel.stubs.tv.TvProviderStandIn
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(
    application = LandeRelApp::class, qualifiers = "w960dp-h540dp-land-television", sdk = [35],
    shadows = [DownloadServiceStandIn::class]
)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteDriver {

    @Test
    fun drive() {
        FakeAndroidKeyStore.install()
        val server = runCatching { ProviderServer(port = PROVIDER_PORT).start() }.getOrElse {
            println("The stand-in provider server could not start on port $PROVIDER_PORT (${it.message}); the app runs without it.")
            null
        }
        server?.let { println("Stand-in provider at ${it.baseUrl}") }
        val releases = runCatching { ReleaseServer(port = RELEASE_PORT).start() }.getOrElse {
            println("The stand-in release server could not start on port $RELEASE_PORT (${it.message}).")
            null
        }
        releases?.let { println("Stand-in release server at ${it.baseUrl}") }
        TvProviderStandIn.register()
        val tvApp = TvAppStandIn()
        val inputId = TvContract.buildInputId(ComponentName(RuntimeEnvironment.getApplication(), LandeRelTvInputService::class.java))
        val tvInputSetup = System.getProperty("remote.start") == "tv-input-setup"
        // A television has no touch screen: its windows start out of touch mode, so the focus can move.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = if (tvInputSetup) {
            val setup = Intent().putExtra(TvInputInfo.EXTRA_INPUT_ID, inputId)
            Robolectric.buildActivity(TvInputSetupActivity::class.java, setup).setup().get()
        } else {
            Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }
        val service by lazy { Robolectric.buildService(LandeRelTvInputService::class.java).create().get() }
        val screen = TvScreen(activity)
        val shots = File(System.getProperty("remote.shots", "remote-shots")).absoluteFile
        var count = 0
        var reported = 0
        var finished = false
        println(if (tvInputSetup) "$HELP $TV_HELP" else HELP)
        screen.settleUntilStill()
        show(screen, File(shots, "screen-%03d.png".format(count++)))
        val input = System.`in`.bufferedReader()
        while (!activity.isFinishing || tvInputSetup) {
            print("key> ")
            System.out.flush()
            val line = input.readLine() ?: break
            val command = line.trim()
            when {
                command == "quit" || command == "q" -> break
                command.startsWith("text ") -> screen.type(command.removePrefix("text "))
                command == "hold" -> screen.longPress(KeyEvent.KEYCODE_DPAD_CENTER)
                command.isEmpty() -> screen.settle()
                KEYS[command] != null -> screen.press(KEYS.getValue(command))
                tvInputSetup && command.startsWith("tune ") -> {
                    val row = channelRows(inputId)[command.removePrefix("tune ").trim()]
                    if (row == null) {
                        println("The TV app has no channel ${command.removePrefix("tune ")} of this input.")
                        continue
                    }
                    tvApp.tune(service, inputId, TvContract.buildChannelUri(row.first))
                    screen.settle(5000)
                }
                else -> {
                    println("Unknown key '$command'. $HELP")
                    continue
                }
            }
            screen.settleUntilStill()
            if (!finished) show(screen, File(shots, "screen-%03d.png".format(count++)))
            if (activity.isFinishing && !finished) {
                finished = true
                val result = shadowOf(activity)
                println("The setup has finished: " + if (result.resultCode == Activity.RESULT_OK) "done, input id ${result.resultIntent?.getStringExtra(TvInputInfo.EXTRA_INPUT_ID)}" else "cancelled")
                println("The TV app lists: " + channelRows(inputId).map { "${it.key} ${it.value.second}" }.joinToString().ifEmpty { "no channels of this input" })
            }
            tvApp.reports.drop(reported).forEach { println("The input reports: $it") }
            reported = tvApp.reports.size
        }
        if (activity.isFinishing && !tvInputSetup) println("The app has closed.")
        tvApp.release()
        server?.stop()
        releases?.stop()
    }

    /** The input's channel rows in the TV provider: row id and name by number. */
    private fun channelRows(inputId: String): Map<String, Pair<Long, String>> {
        val columns = arrayOf(TvContract.Channels._ID, TvContract.Channels.COLUMN_DISPLAY_NUMBER, TvContract.Channels.COLUMN_DISPLAY_NAME)
        return RuntimeEnvironment.getApplication().contentResolver.query(TvContract.buildChannelsUriForInput(inputId), columns, null, null, null)!!
            .use { buildMap { while (it.moveToNext()) put(it.getString(1), it.getLong(0) to it.getString(2)) } }
    }

    private fun show(screen: TvScreen, shot: File) {
        println("---- screen ----")
        screen.texts().forEach(::println)
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.forEach {
            println("---- started activity: action ${it.action}, data ${it.data}, type ${it.type}")
        }
        screen.screenshot(shot)
        println("---- screenshot: $shot")
    }

    companion object {
        /** The port of the bundled account's server URL (assets/landerel_provider_config.json). */
        private const val PROVIDER_PORT = 8880

        /** The port of the release server setting (assets/landerel_release_config.json). */
        private const val RELEASE_PORT = 8881

        private val KEYS = mapOf(
            "up" to KeyEvent.KEYCODE_DPAD_UP, "w" to KeyEvent.KEYCODE_DPAD_UP,
            "down" to KeyEvent.KEYCODE_DPAD_DOWN, "s" to KeyEvent.KEYCODE_DPAD_DOWN,
            "left" to KeyEvent.KEYCODE_DPAD_LEFT, "a" to KeyEvent.KEYCODE_DPAD_LEFT,
            "right" to KeyEvent.KEYCODE_DPAD_RIGHT, "d" to KeyEvent.KEYCODE_DPAD_RIGHT,
            "ok" to KeyEvent.KEYCODE_DPAD_CENTER, "center" to KeyEvent.KEYCODE_DPAD_CENTER,
            "back" to KeyEvent.KEYCODE_BACK, "b" to KeyEvent.KEYCODE_BACK,
            "menu" to KeyEvent.KEYCODE_MENU,
        )

        private const val HELP = "Keys, one a line: up/down/left/right (or w/s/a/d), ok (centre), hold (a long press of the centre key), back (or b), menu, " +
            "text <letters> to type, an empty line to look again, quit."

        private const val TV_HELP = "tune <number> tunes the TV app to that channel of the input once the setup has scanned it."

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(RemoteDriver::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
