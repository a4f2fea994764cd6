/*
 * Each favorites list is emitted as content ids in ascending position order, with one output list
 * per upstream emission.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupFavoriteIdsFlow(
    private val flow: Flow<List<Favorite>>,
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        flow.collect { favorites ->
            collector.emit(
                favorites
                    .sortedBy(Favorite::position)
                    .map(Favorite::contentId),
            )
        }
    }
}
