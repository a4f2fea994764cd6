/*
 * Handles D-pad presses for one row of a reorderable channel list. While the row is being dragged,
 * up and down pass its channel to the move callbacks. Otherwise, left and right are swallowed.
 * Returning true marks the event as consumed.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.ui.input.key.KeyEvent
import com.landerel.domain.model.Channel

internal class ReorderKeyHandler(
  private val isDraggingThis: Boolean,
  private val onMoveUp: (Channel) -> Unit,
  private val channel: Channel,
  private val onMoveDown: (Channel) -> Unit,
) : (KeyEvent) -> Boolean {
  override fun invoke(event: KeyEvent): Boolean {
    val nativeEvent = event.nativeKeyEvent
    // Only key-down events act, so each press moves a row once and key-up events pass through
    // unhandled.
    if (nativeEvent.action != android.view.KeyEvent.ACTION_DOWN) {
      return false
    }

    if (isDraggingThis) {
      when (nativeEvent.keyCode) {
        android.view.KeyEvent.KEYCODE_DPAD_UP -> {
          onMoveUp(channel)
          return true
        }
        android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
          onMoveDown(channel)
          return true
        }
      }
    } else {
      if (nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT ||
        nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT
      ) {
        // Prevent horizontal movement while not dragging
        return true
      }
    }

    // Any other key, including up and down when the row is not being dragged, is left for normal
    // focus navigation.
    return false
  }
}
