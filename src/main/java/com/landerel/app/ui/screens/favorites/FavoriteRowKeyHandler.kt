/*
 * Maps remote-control key presses on a favorite row to move up, move down, confirm and cancel
 * callbacks. The Boolean result tells the caller whether the event was consumed. Only key-down
 * events act, so each press fires one callback rather than two.
 */
package com.landerel.app.ui.screens.favorites

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import android.view.KeyEvent as AndroidKeyEvent

internal class FavoriteRowKeyHandler(
    private val onMoveUp: () -> Unit,
    private val onMoveDown: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Returning false leaves key-up and other event types for other handlers.
        if (keyEvent.type != KeyEventType.KeyDown) return false

        return when (keyEvent.nativeKeyEvent.keyCode) {
            // Center and Enter both confirm. Any unlisted key code falls to else and returns
            // false, unhandled.
            AndroidKeyEvent.KEYCODE_DPAD_CENTER, AndroidKeyEvent.KEYCODE_ENTER -> {
                onConfirm()
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                onMoveUp()
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                onMoveDown()
                true
            }
            AndroidKeyEvent.KEYCODE_BACK -> {
                onCancel()
                true
            }
            else -> false
        }
    }
}
