/*
 * Marks a series as a favorite through the view model's favorite repository, then refreshes the
 * series shown in the dialog.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.screens.vod.setVodFavorite
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Series

import kotlinx.coroutines.flow.update

internal class AddFavoriteAction(
    private val series: Series,
    private val viewModel: SeriesViewModel,
) {
    suspend operator fun invoke() {
        setVodFavorite(
            series.id,
            ContentType.SERIES,
            true,
            viewModel.favoriteRepository,
        )
        // This is skipped if the call above throws, so the dialog keeps its old flag.
        viewModel._uiState.update { it.copy(selectedSeriesForDialog = series.copy(isFavorite = true)) }
    }
}
