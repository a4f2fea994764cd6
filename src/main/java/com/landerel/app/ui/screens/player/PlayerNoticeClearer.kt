/*
 * Waits durationMs, then clears the view model's player notice only if the same message is still
 * showing, so a newer notice survives.
 */
package com.landerel.app.ui.screens.player

import kotlinx.coroutines.delay

class PlayerNoticeClearer(private val durationMs: Long, private val viewModel: PlayerViewModel, private val message: String) {
    suspend fun clear() {
        delay(durationMs)
        if (viewModel._playerNotice.value?.message == message) {
            viewModel._playerNotice.value = null
        }
    }
}
