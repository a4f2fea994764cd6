/*
 * Turns a list of virtual groups into one stream of favorite section lists and forwards it to the
 * given collector. An empty group list yields a single empty list. Otherwise each group's
 * favorites feed one GroupSectionFlow, and the array of these flows goes to
 * GroupSectionsCombinedFlow.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.VirtualGroup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class FavoritesGroupsTransform(private val viewModel: FavoritesViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<List<FavoriteSectionUiModel>>,
        groups: List<VirtualGroup>
    ) {
        val sectionsFlow: Flow<List<FavoriteSectionUiModel>> = if (groups.isEmpty()) {
            flowOf(emptyList())
        } else {
            // Each section is keyed "group:<id>", as the group chips scroll to it.
            val sectionFlows = groups.map { group ->
                GroupSectionFlow(
                    viewModel.observeFavoriteItems(viewModel.favoriteRepository.getFavoritesByGroup(group.id)),
                    group,
                    viewModel
                )
            }
            GroupSectionsCombinedFlow(sectionFlows.toTypedArray())
        }
        // emitAll suspends until the chosen flow completes, forwarding each list in order.
        collector.emitAll(sectionsFlow)
    }
}
