// Stand-in for the television's screen and remote under Robolectric: it presses remote keys on an
// activity, lets the main looper and the background work run on (starting the services the app
// asks for, as the system does), reads the texts on screen from
// Compose's semantics and draws the screen into a PNG. It holds no app logic.
package com.landerel.stubs.remote

import android.app.Activity
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl

class TvScreen(private val activity: Activity) {
    private val services = mutableMapOf<String, ServiceController<Service>>()

    /** Runs the main looper along with real time for [millis], so frames and results come in. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            Thread.sleep(STEP_MS)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            startRequestedServices()
        }
    }

    /** Creates each service the app started (once) and hands it the start, as the system does. */
    @Suppress("UNCHECKED_CAST")
    private fun startRequestedServices() {
        while (true) {
            val intent = shadowOf(activity.application).nextStartedService ?: return
            val name = intent.component!!.className
            val controller = services[name]?.withIntent(intent)
                ?: Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().also { services[name] = it }
            controller.startCommand(0, services.size)
        }
    }

    /** Settles until [condition] holds or [timeoutMillis] pass; returns whether it holds. */
    fun settleUntil(timeoutMillis: Long = 15_000, condition: (List<String>) -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            settle(200)
            if (condition(texts())) return true
        }
        return condition(texts())
    }

    /** Presses and releases a remote key, as the remote sends it. */
    fun press(keyCode: Int) {
        val time = SystemClock.uptimeMillis()
        send(KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD))
        send(KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD))
        settle(300)
    }

    /** Types [text] key by key into what has the focus. */
    fun type(text: String) {
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()).orEmpty().forEach(::send)
        settle(300)
    }

    /**
     * Hands the key to the window's view root, as the input system does: it leaves touch mode and
     * moves the focus on d-pad keys nothing else takes.
     */
    private fun send(event: KeyEvent) {
        val root = activity.window.decorView.viewRootImpl
        // The window has the input focus, as the screen's only window does on a television.
        if (!activity.window.decorView.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
        root.dispatchInputEvent(event)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts on screen in reading order; the focused element's texts are marked with "> ". */
    fun texts(): List<String> = composeRoots().flatMap { root ->
        mutableListOf<String>().also { collect(root.semanticsOwner.unmergedRootSemanticsNode, false, it) }
    }

    /** Draws the window's content into a PNG at [file]. */
    fun screenshot(file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collect(node: SemanticsNode, focused: Boolean, out: MutableList<String>) {
        val isFocused = focused || node.config.getOrNull(SemanticsProperties.Focused) == true
        val texts = node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }
            ?: node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        texts.filter { it.isNotBlank() }.forEach { out += if (isFocused) "> $it" else it }
        node.children.sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left })).forEach { collect(it, isFocused, out) }
    }

    private fun composeRoots(): List<ViewRootForTest> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return roots
    }

    private companion object {
        const val STEP_MS = 20L
    }
}
