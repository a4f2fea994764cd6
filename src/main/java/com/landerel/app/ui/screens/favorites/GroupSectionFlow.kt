/*
 * Cold flow that maps each item list from upstream to one group section through
 * GroupSectionCollector; every collect starts a new upstream collection.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.VirtualGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupSectionFlow<I>(
    private val upstream: Flow<List<I>>,
    private val group: VirtualGroup,
    private val viewModel: FavoritesViewModel
) : Flow<FavoriteSectionUiModel> {
    override suspend fun collect(collector: FlowCollector<FavoriteSectionUiModel>) {
        upstream.collect(GroupSectionCollector(collector, group, viewModel))
    }

}
