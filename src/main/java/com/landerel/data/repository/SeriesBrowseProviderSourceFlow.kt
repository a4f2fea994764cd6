/*
 * Wraps an entity-list flow so collectors receive series lists, and the conversion happens lazily
 * during collection.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeriesBrowseProviderSourceFlow(
    private val upstream: Flow<List<SeriesBrowseEntity>>,
) : Flow<List<Series>> {
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        // No work is done until collect is called, and each call subscribes upstream again.
        upstream.collect(SeriesBrowseProviderSourceCollector(collector))
    }
}
