/*
 * Each collect subscribes to source afresh, turning every emitted favorites list into content ids
 * sorted by position.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteIdsFlow(
    private val source: Flow<List<Favorite>>,
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        source.collect(FavoriteIdsCollector(collector))
    }
}
