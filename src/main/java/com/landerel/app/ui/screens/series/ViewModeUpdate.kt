/*
 * Maps a stored view-mode string to a VodViewMode and writes it into the view model's UI state,
 * keeping all other fields.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.model.VodViewMode
import kotlinx.coroutines.flow.update

internal class ViewModeUpdate(private val model: SeriesViewModel) : suspend (String) -> Unit {
    override suspend fun invoke(mode: String) {
        model._uiState.update {
            it.copy(viewMode = VodViewMode.fromStorage(mode))
        }
    }
}
