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
import android.view.WindowManagerGlobal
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
import org.robolectric.shadows.InputDeviceBuilder
import org.robolectric.shadows.ShadowInputEvent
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

    /**
     * Settles until the texts on screen have stayed the same for [quietMillis] (or [timeoutMillis]
     * pass), so that a screen whose lists fill after its first frame shows their rows.
     */
    fun settleUntilStill(quietMillis: Long = 1500, timeoutMillis: Long = 15_000) {
        val end = System.currentTimeMillis() + timeoutMillis
        var shown = texts()
        var stillSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stillSince < quietMillis) {
            settle(200)
            val now = texts()
            if (now != shown) {
                shown = now
                stillSince = System.currentTimeMillis()
            }
        }
    }

    /** Presses and releases a remote key, as the remote sends it. */
    fun press(keyCode: Int) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val event = KeyEvent(time, time, action, keyCode, 0, 0, REMOTE_DEVICE_ID, 0, 0, InputDevice.SOURCE_DPAD)
            Shadow.extract<ShadowInputEvent>(event).setDevice(remote)
            send(event)
        }
        settle(300)
    }

    /** Holds a remote key down until it repeats, as a long press sends it, then lets it go. */
    fun longPress(keyCode: Int) {
        val time = SystemClock.uptimeMillis()
        listOf(
            KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0, 0, REMOTE_DEVICE_ID, 0, 0, InputDevice.SOURCE_DPAD),
            KeyEvent(time, time + 500, KeyEvent.ACTION_DOWN, keyCode, 1, 0, REMOTE_DEVICE_ID, 0, KeyEvent.FLAG_LONG_PRESS, InputDevice.SOURCE_DPAD),
            KeyEvent(time, time + 600, KeyEvent.ACTION_UP, keyCode, 0, 0, REMOTE_DEVICE_ID, 0, 0, InputDevice.SOURCE_DPAD),
        ).forEach { event ->
            Shadow.extract<ShadowInputEvent>(event).setDevice(remote)
            send(event)
        }
        settle(300)
    }

    /** Types [text] key by key into what has the focus. */
    fun type(text: String) {
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()).orEmpty().forEach(::send)
        settle(300)
    }

    /**
     * Hands the key to the top window's view root (a dialog's, while one is open), as the input
     * system does: it leaves touch mode and moves the focus on d-pad keys nothing else takes.
     */
    private fun send(event: KeyEvent) {
        val top = windows().last()
        val root = top.viewRootImpl
        // The top window has the input focus, as it does on a television.
        if (!top.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
        root.dispatchInputEvent(event)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The texts of the top window (a dialog's, while one is open) in reading order; the focused
     * element's texts are marked with "> ".
     */
    fun texts(): List<String> = composeRoots(windows().last()).flatMap { root ->
        mutableListOf<String>().also { collect(root.semanticsOwner.unmergedRootSemanticsNode, false, it) }
    }

    /** Draws the window's content into a PNG at [file]. */
    fun screenshot(file: File) {
        val bitmap = draw()
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Draws the windows' content, which also lays out what arrived since the last frame. */
    fun draw(): Bitmap {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // A dialog's window over the activity's: the screen dimmed behind it, the dialog centred.
        windows().drop(1).forEach { window ->
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((view.width - window.width) / 2f, (view.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    private fun collect(node: SemanticsNode, focused: Boolean, out: MutableList<String>) {
        val isFocused = focused || node.config.getOrNull(SemanticsProperties.Focused) == true
        val texts = node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }
            ?: node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        texts.filter { it.isNotBlank() }.forEach { out += if (isFocused) "> $it" else it }
        node.children.sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left })).forEach { collect(it, isFocused, out) }
    }

    /** The activity's window, then the windows opened over it, bottom first. */
    private fun windows(): List<View> {
        val all = WindowManagerGlobal.getInstance().windowViews
        val index = all.indexOf(activity.window.decorView)
        return if (index < 0) listOf(activity.window.decorView) else all.drop(index)
    }

    /** The Compose roots in [window]. */
    fun composeRoots(window: View): List<ViewRootForTest> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(window)
        return roots
    }

    private companion object {
        const val STEP_MS = 20L
        const val REMOTE_DEVICE_ID = 1

        /**
         * The remote: a d-pad that is not a virtual device, so text fields hand its arrow keys on as
         * focus moves, as they do on a television.
         */
        val remote: InputDevice = InputDeviceBuilder.newBuilder().setId(REMOTE_DEVICE_ID).setName("Remote")
            .setSources(InputDevice.SOURCE_DPAD).build()
    }
}
