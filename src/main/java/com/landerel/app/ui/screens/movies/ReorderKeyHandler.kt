/*
 * While reorder mode is on, consumes Back key-down by clearing the held movie and calling
 * onDismissReorder; every other event returns false and is left unconsumed.
 */
package com.landerel.app.ui.screens.movies

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent

internal class ReorderKeyHandler(
    private val uiState: MoviesUiState,
    private val onDismissReorder: () -> Unit,
    private val draggingMovieDelegate: MutableState<com.landerel.domain.model.Movie?>
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val isReordering = uiState.isReorderMode
        // Only ACTION_DOWN matches, so the Back key-up still returns false.
        val isBack =
            keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN &&
                keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK

        return if (isReordering && isBack) {
            draggingMovieDelegate.value = null
            onDismissReorder()
            true
        } else {
            false
        }
    }
}
