/*
 * Intercepts Back key presses while channel reorder mode is active. It acts as a key-event
 * callback that returns true when it consumes the event.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import com.landerel.domain.model.Channel
import android.view.KeyEvent as NativeKeyEvent

internal class ReorderModeKeyHandler(
    private val viewModel: HomeViewModel,
    private val uiState: State<HomeUiState>,
    private val draggingChannel: MutableState<Channel?>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // Only the key-down of Back is consumed. The key-up, every other key and any key outside
        // reorder mode pass through with false.
        if (!uiState.value.isChannelReorderMode || nativeEvent.action != NativeKeyEvent.ACTION_DOWN ||
            nativeEvent.keyCode != NativeKeyEvent.KEYCODE_BACK
        ) {
            return false
        }
        // Back first drops the channel being dragged, then leaves reorder mode
        if (draggingChannel.value != null) {
            draggingChannel.value = null
        } else {
            viewModel.exitChannelReorderMode()
        }
        return true
    }
}
