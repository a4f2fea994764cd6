/*
 * Turns each favorites list into at most SHELF_SIZE content ids of favorites with no group,
 * ordered by position, and emits them downstream.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteChannelIdsCollector(
    private val downstream: FlowCollector<List<Long>>
) : FlowCollector<List<Favorite>> {
    override suspend fun emit(value: List<Favorite>) {
        downstream.emit(
            value.asSequence()
                .filter { it.groupId == null }
                .sortedWith(FavoritePositionComparator())
                .map(Favorite::contentId)
                .take(SHELF_SIZE)
                .toList()
        )
    }
}
