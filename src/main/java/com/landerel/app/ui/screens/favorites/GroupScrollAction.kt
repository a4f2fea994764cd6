/*
 * Brings a saved group into view when it is chosen, by scrolling the list or by switching preset.
 */
package com.landerel.app.ui.screens.favorites

import androidx.compose.foundation.lazy.LazyListState
import com.landerel.domain.model.ContentType

internal class GroupScrollAction(
    private val sectionChipIndex: Map<String, Int>,
    private val group: SavedGroupManagementUiModel,
    private val listState: LazyListState,
    private val viewModel: FavoritesViewModel
) {
    suspend operator fun invoke() {
        // Chip keys take the form group:<id>. If that key is in the map, the list animates to its
        // index and the preset stays unchanged.
        sectionChipIndex["group:${group.group.id}"]?.let { index ->
            listState.animateScrollToItem(index)
        } ?: when (group.group.contentType) {
            ContentType.LIVE -> viewModel.selectPreset(SavedLibraryPreset.LIVE_RECALL)
            ContentType.MOVIE -> viewModel.selectPreset(SavedLibraryPreset.MOVIES)
            ContentType.SERIES -> viewModel.selectPreset(SavedLibraryPreset.SERIES)
            ContentType.SERIES_EPISODE -> Unit
        }
    }
}
