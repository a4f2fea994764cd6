/*
 * Handles D-pad keys for the channel being moved in reorder mode, turning each key press into a
 * one-step move in the view model.
 */
package com.landerel.app.ui.screens.home

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import com.landerel.domain.model.Channel

internal class ChannelReorderKeyHandler(
    private val isDraggingThis: Boolean,
    private val viewModel: HomeViewModel,
    private val channel: Channel,
    private val uiState: State<HomeUiState>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeKeyEvent = event.nativeKeyEvent
        // Returning true consumes the arrow key while this channel is being moved.
        return when {
            !uiState.value.isChannelReorderMode -> false
            !isDraggingThis -> false
            // Only key-down events move the row, so a press and its release count once. The
            // release returns false.
            nativeKeyEvent.action != AndroidKeyEvent.ACTION_DOWN -> false
            nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_UP -> { viewModel.moveChannelUp(channel); true }
            nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_DOWN -> { viewModel.moveChannelDown(channel); true }
            // Right moves the row down and left moves it up, matching down and up.
            nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> { viewModel.moveChannelDown(channel); true }
            nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT -> { viewModel.moveChannelUp(channel); true }
            else -> false
        }
    }
}
