// Stand-in for the television and its remote: starts the app as Android starts it (LandeRelApp,
// then the launcher activity MainActivity) under Robolectric on a television configuration, with
// the stand-in provider server on the port of the bundled account, and reads remote keys from
// standard input. After each key it prints the texts on screen and writes a PNG screenshot. It holds
// no app logic.
package com.landerel.stubs.remote

import android.view.KeyEvent
import com.landerel.app.LandeRelApp
import com.landerel.app.MainActivity
import com.landerel.stubs.keystore.FakeAndroidKeyStore
import com.landerel.stubs.provider.ProviderServer
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = LandeRelApp::class, qualifiers = "w960dp-h540dp-land-television", sdk = [35])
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
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = TvScreen(activity)
        val shots = File(System.getProperty("remote.shots", "remote-shots")).absoluteFile
        var count = 0
        println(HELP)
        screen.settleUntilStill()
        show(screen, File(shots, "screen-%03d.png".format(count++)))
        val input = System.`in`.bufferedReader()
        while (!activity.isFinishing) {
            print("key> ")
            System.out.flush()
            val line = input.readLine() ?: break
            val command = line.trim()
            when {
                command == "quit" || command == "q" -> break
                command.startsWith("text ") -> screen.type(command.removePrefix("text "))
                command.isEmpty() -> screen.settle()
                KEYS[command] != null -> screen.press(KEYS.getValue(command))
                else -> {
                    println("Unknown key '$command'. $HELP")
                    continue
                }
            }
            screen.settleUntilStill()
            show(screen, File(shots, "screen-%03d.png".format(count++)))
        }
        if (activity.isFinishing) println("The app has closed.")
        server?.stop()
    }

    private fun show(screen: TvScreen, shot: File) {
        println("---- screen ----")
        screen.texts().forEach(::println)
        screen.screenshot(shot)
        println("---- screenshot: $shot")
    }

    companion object {
        /** The port of the bundled account's server URL (assets/landerel_provider_config.json). */
        private const val PROVIDER_PORT = 8880

        private val KEYS = mapOf(
            "up" to KeyEvent.KEYCODE_DPAD_UP, "w" to KeyEvent.KEYCODE_DPAD_UP,
            "down" to KeyEvent.KEYCODE_DPAD_DOWN, "s" to KeyEvent.KEYCODE_DPAD_DOWN,
            "left" to KeyEvent.KEYCODE_DPAD_LEFT, "a" to KeyEvent.KEYCODE_DPAD_LEFT,
            "right" to KeyEvent.KEYCODE_DPAD_RIGHT, "d" to KeyEvent.KEYCODE_DPAD_RIGHT,
            "ok" to KeyEvent.KEYCODE_DPAD_CENTER, "center" to KeyEvent.KEYCODE_DPAD_CENTER,
            "back" to KeyEvent.KEYCODE_BACK, "b" to KeyEvent.KEYCODE_BACK,
        )

        private const val HELP = "Keys, one a line: up/down/left/right (or w/s/a/d), ok (centre), back (or b), " +
            "text <letters> to type, an empty line to look again, quit."

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(RemoteDriver::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
