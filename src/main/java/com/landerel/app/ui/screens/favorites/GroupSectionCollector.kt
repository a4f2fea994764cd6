/*
 * Wraps each item list from upstream in a FavoriteSectionUiModel for one virtual group, keyed by
 * the group's id.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.VirtualGroup
import kotlinx.coroutines.flow.FlowCollector

class GroupSectionCollector<I>(
    private val collector: FlowCollector<FavoriteSectionUiModel>,
    private val group: VirtualGroup,
    private val viewModel: FavoritesViewModel,
) : FlowCollector<List<I>> {

    override suspend fun emit(value: List<I>) {
        // Items that are not FavoriteUiModel are dropped, yet the pinned action is decided on the
        // unfiltered size.
        collector.emit(
            FavoriteSectionUiModel(
                key = FavoritesViewModel.sectionKeyForGroup(group.id),
                title = group.name,
                subtitle = "${viewModel.getDisplayName(group.contentType)} group",
                items = value.filterIsInstance<FavoriteUiModel>(),
                showPinnedAction = value.size > 1,
            )
        )
    }
}
