/*
 * Parses a stored view-mode string and writes the result into the movies UI state.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.model.VodViewMode
import kotlinx.coroutines.flow.update

internal suspend fun MoviesViewModel.applyViewMode(mode: String) {
    _uiState.update { it.copy(viewMode = VodViewMode.fromStorage(mode)) }
}
