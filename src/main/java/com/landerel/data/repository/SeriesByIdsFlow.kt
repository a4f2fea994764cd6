/*
 * Exposes a flow of SeriesBrowseEntity lists as a flow of domain Series lists. Each list is
 * converted only when the returned flow is collected.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Series by ids flow.
 */
internal class SeriesByIdsFlow(
    private val upstream: Flow<List<SeriesBrowseEntity>>,
) : Flow<List<Series>> {
    override suspend fun collect(collector: FlowCollector<List<Series>>): Unit {
        // A SeriesByIdsMapCollector converts each upstream list and forwards it to the caller's
        // collector.
        upstream.collect(SeriesByIdsMapCollector(collector))
    }
}
