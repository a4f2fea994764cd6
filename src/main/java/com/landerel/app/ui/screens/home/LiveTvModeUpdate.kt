/*
 * Stores the selected Live TV channel mode in the home UI state, then clears the preview for every
 * mode other than PRO.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.LiveTvChannelMode
import kotlinx.coroutines.flow.update

internal class LiveTvModeUpdate(
    private val model: HomeViewModel
) {
    suspend fun invoke(mode: LiveTvChannelMode) {
        model._uiState.update { state ->
            state.copy(
                liveTvChannelMode = mode
            )
        }
        if (mode != LiveTvChannelMode.PRO) {
            model.clearPreview()
        }
    }
}
