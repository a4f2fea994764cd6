/*
 * Adds a series to a group through the favorite repository, then stores the membership set that
 * call returns in the view model's dialog state.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.screens.vod.updateVodGroupMembership
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Series

import kotlinx.coroutines.flow.update

internal class AddToGroupAction(
    private val series: Series,
    private val group: Category,
    private val viewModel: SeriesViewModel,
) {
    suspend operator fun invoke() {
        val updated = updateVodGroupMembership(
            series.id,
            group.id,
            ContentType.SERIES,
            true,
            viewModel.favoriteRepository,
        )
        // The dialog memberships are replaced wholesale with the returned value.
        viewModel._uiState.update { it.copy(dialogGroupMemberships = updated) }
    }
}
