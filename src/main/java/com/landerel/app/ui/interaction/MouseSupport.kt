/*
 * Adds a click modifier whose behavior depends on the device. Off TV it uses Compose tap detection
 * with an optional long press. On TV it reads raw MotionEvents and clicks only on primary-button
 * presses from a mouse, touchpad or stylus, using a remembered press flag that ties each release
 * to an earlier press.
 */
package com.landerel.app.ui.interaction

import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import com.landerel.app.device.isTelevisionDevice

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.mouseClickable(
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit,
): Modifier = composed {
    val context = LocalContext.current
    // The device check is remembered per context, so it does not run again on every recomposition.
    val isTelevision = remember(context) { context.isTelevisionDevice() }
    val pressedFromMouse = remember { mutableStateOf(false) }

    if (!isTelevision) {
        if (!enabled) {
            this
        } else {
            // Keying on both callbacks restarts the detector when either lambda changes, so stale
            // callbacks are not invoked.
            pointerInput(onClick, onLongClick) {
                detectTapGestures(
                    onTap = { onClick() },
                    onLongPress = onLongClick?.let { longClick -> { _ -> longClick() } },
                )
            }
        }
    } else {
        // On TV, only mouse-like primary presses are handled; the click fires on release after a press.
        pointerInteropFilter { event ->
            if (!enabled || !event.isMouseLikePrimaryPress()) {
                // Returning false leaves unmatched events, such as D-pad or finger touches, to
                // other handlers.
                return@pointerInteropFilter false
            }

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_BUTTON_PRESS,
                -> {
                    pressedFromMouse.value = true
                    focusRequester?.requestFocus()
                    true
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_BUTTON_RELEASE,
                -> {
                    // ACTION_UP and ACTION_BUTTON_RELEASE can both arrive for one release; the
                    // first clears the flag, so onClick fires once and the second returns false.
                    val shouldClick = pressedFromMouse.value
                    pressedFromMouse.value = false
                    if (shouldClick) {
                        onClick()
                    }
                    shouldClick
                }

                // Clearing the flag here stops a later release from clicking after a cancelled
                // gesture.
                MotionEvent.ACTION_CANCEL -> {
                    pressedFromMouse.value = false
                    false
                }

                else -> false
            }
        }
    }
}

private fun MotionEvent.isMouseLikePrimaryPress(): Boolean {
    val isMouseOrStylusSource =
        isFromSource(InputDevice.SOURCE_MOUSE) ||
            isFromSource(InputDevice.SOURCE_TOUCHPAD) ||
            isFromSource(InputDevice.SOURCE_STYLUS)
    if (!isMouseOrStylusSource) {
        return false
    }

    return when (actionMasked) {
        // A buttonState of 0 passes, which covers an UP after all buttons are released; otherwise
        // the primary bit must be set, so a DOWN carrying only BUTTON_SECONDARY is rejected.
        MotionEvent.ACTION_DOWN,
        MotionEvent.ACTION_UP,
        -> buttonState == 0 || (buttonState and MotionEvent.BUTTON_PRIMARY) != 0

        // These actions report the single changed button in actionButton, so only a primary press
        // or release passes.
        MotionEvent.ACTION_BUTTON_PRESS,
        MotionEvent.ACTION_BUTTON_RELEASE,
        -> actionButton == MotionEvent.BUTTON_PRIMARY

        else -> false
    }
}
