package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.FlowCollector

class FavoriteIdsCollector(
    private val downstream: FlowCollector<List<Long>>,
) : FlowCollector<List<Favorite>> {
    // Emits the favorites' content ids ordered by their position.
    override suspend fun emit(value: List<Favorite>) {
        // The sort is stable, so equal positions keep source order; an empty list emits an empty
        // list.
        downstream.emit(
            value.sortedWith(FavoritePositionComparator()).map { it.contentId },
        )
    }
}
