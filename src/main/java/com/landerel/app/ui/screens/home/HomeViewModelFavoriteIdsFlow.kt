/*
 * Maps a flow of favorites to their content ids, ordered by each favorite's position.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModelFavoriteIdsFlow(
    private val source: Flow<List<Favorite>>
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        // Each upstream list is re-sorted; sortedBy is stable, so equal positions keep their
        // incoming order.
        source.collect { favorites ->
            collector.emit(
                favorites.sortedBy { it.position }
                    .map(Favorite::contentId)
            )
        }
    }
}
