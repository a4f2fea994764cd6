/*
 * Presents an entity-list flow as a domain series flow and does no work until someone collects it.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseMapFlow(
    private val upstream: Flow<List<SeriesBrowseEntity>>
) : Flow<List<Series>> {
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        // Each collect call subscribes to upstream again, wrapping the caller's collector in a new
        // converting collector.
        upstream.collect(SeriesBrowseMapCollector(collector))
    }
}
