/*
 * Key handler that, while the screen is in reorder mode, consumes a Back press by clearing the
 * dragged series and then calling the dismiss callback. It leaves every other key unhandled.
 */
package com.landerel.app.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent

import com.landerel.domain.model.Series

// Back key leaves reorder mode and drops the dragged series
internal class KeyDismissHandler(
    private val uiState: SeriesUiState,
    private val onDismissReorder: () -> Unit,
    private val draggingSeries: MutableState<Series?>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKeyEvent(keyEvent.nativeKeyEvent)
    }

    private fun handleKeyEvent(event: android.view.KeyEvent): Boolean {
        return when {
            // Only ACTION_DOWN matches, so the key-up that follows the same Back press falls to
            // the else branch and is not consumed.
            uiState.isReorderMode && event.action == android.view.KeyEvent.ACTION_DOWN && event.keyCode == android.view.KeyEvent.KEYCODE_BACK -> {
                draggingSeries.value = null
                onDismissReorder()
                true
            }
            else -> false
        }
    }
}
