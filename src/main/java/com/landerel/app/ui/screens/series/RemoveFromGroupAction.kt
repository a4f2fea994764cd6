/*
 * Removes a series from one group through updateVodGroupMembership and stores the memberships it
 * returns as the dialog's group memberships.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.screens.vod.updateVodGroupMembership
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.update

internal class RemoveFromGroupAction(
    private val viewModel: SeriesViewModel,
    private val series: Series,
    private val group: Category,
) {
    suspend fun invoke() {
        val updatedMemberships = updateVodGroupMembership(
            contentId = series.id,
            categoryId = group.id,
            contentType = ContentType.SERIES,
            addToGroup = false,
            favoriteRepository = viewModel.favoriteRepository,
        )
        // The returned list replaces the dialog's memberships outright rather than being merged,
        // so the dialog shows exactly what the helper reported.
        viewModel._uiState.update { it.copy(dialogGroupMemberships = updatedMemberships) }
    }
}
