/*
 * Loads the favorite state and group memberships for a series through loadVodDialogSelection, then
 * opens the dialog with them in a single state update.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.screens.vod.loadVodDialogSelection
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.update

internal class ShowSeriesDialogAction(
    private val viewModel: SeriesViewModel,
    private val series: Series,
) {
    suspend fun invoke() {
        val dialogSelection = loadVodDialogSelection(
            item = series,
            contentId = series.id,
            contentType = ContentType.SERIES,
            favoriteRepository = viewModel.favoriteRepository,
            applyFavoriteState = { current, isFavorite -> current.copy(isFavorite = isFavorite) },
        )
        // All three fields are set in one update, so observers see the dialog open together with
        // this series' memberships.
        viewModel._uiState.update {
            it.copy(
                showDialog = true,
                selectedSeriesForDialog = dialogSelection.selectedItem,
                dialogGroupMemberships = dialogSelection.groupMemberships,
            )
        }
    }
}
