/*
 * Clears the favorite flag for a series in the repository, then marks the dialog's selected series
 * as not favorite.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.screens.vod.setVodFavorite
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.update

internal class RemoveFavoriteAction(
    private val viewModel: SeriesViewModel,
    private val series: Series,
) {
    suspend fun invoke() {
        setVodFavorite(
            contentId = series.id,
            contentType = ContentType.SERIES,
            isFavorite = false,
            favoriteRepository = viewModel.favoriteRepository,
        )
        // This runs only after setVodFavorite returns, and the dialog copy is built from the
        // series argument rather than from current state.
        viewModel._uiState.update {
            it.copy(
                selectedSeriesForDialog = series.copy(isFavorite = false),
            )
        }
    }
}
