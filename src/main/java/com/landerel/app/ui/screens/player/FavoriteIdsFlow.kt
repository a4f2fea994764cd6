/*
 * Each favorites list is turned into its content ids, ordered by FavoritePositionComparator, with
 * one emission per upstream list.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteIdsFlow(
    private val flow: Flow<List<Favorite>>,
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        // sortedWith returns a new list, so the upstream list is not reordered.
        flow.collect { favorites ->
            collector.emit(favorites.sortedWith(FavoritePositionComparator()).map { it.contentId })
        }
    }
}
