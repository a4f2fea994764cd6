package com.landerel.app.ui.screens.favorites

import com.landerel.app.R
import com.landerel.domain.model.VirtualGroup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class FavoritesGroupsTransform(private val viewModel: FavoritesViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<List<FavoriteSectionUiModel>>,
        groups: List<VirtualGroup>
    ) {
        // An empty list is emitted directly, since combine over no flows would emit nothing.
        val sectionsFlow: Flow<List<FavoriteSectionUiModel>> = if (groups.isEmpty()) {
            flowOf(emptyList())
        } else {
            val sectionFlows = groups.map { group ->
                viewModel.observeFavoriteItems(
                    viewModel.favoriteRepository.getFavoritesByGroup(group.id)
                ).map { entries ->
                    FavoriteSectionUiModel(
                        group.id.toString(),
                        group.name,
                        viewModel.appContext.getString(
                            R.string.favorites_saved_items_format,
                            entries.size
                        ),
                        entries,
                        false
                    )
                }
            }
            // Waits until every group has emitted once, then re-emits the full list, in groups
            // order, on any change.
            combine(sectionFlows) { sections -> sections.toList() }
        }
        collector.emitAll(sectionsFlow)
    }
}
