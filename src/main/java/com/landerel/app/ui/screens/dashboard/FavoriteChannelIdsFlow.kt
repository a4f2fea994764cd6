/*
 * Wraps a favorites flow so that collecting it yields content-id lists, with each upstream list
 * mapped through FavoriteChannelIdsCollector.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteChannelIdsFlow(
    private val upstream: Flow<List<Favorite>>
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        upstream.collect(
            FavoriteChannelIdsCollector(collector)
        )
    }
}
