/*
 * Adapts a flow of EPG source entity lists into domain source lists by collecting the upstream
 * flow through a mapping collector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.EpgSourceEntity
import com.landerel.domain.model.EpgSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AllSourcesFlow(
    private val source: Flow<List<EpgSourceEntity>>
) : Flow<List<EpgSource>> {
    override suspend fun collect(collector: FlowCollector<List<EpgSource>>) {
        source.collect(AllSourcesMapCollector(collector))
    }
}
