/*
 * Wraps an entity-list flow so that collectors get domain series lists, converting them through
 * the nested collector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseNestedMapFlow(
    private val upstream: Flow<List<SeriesBrowseEntity>>
) : Flow<List<Series>> {
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        // Mapping happens only while collecting, once for each upstream emission, with no caching
        // between collections.
        upstream.collect(SeriesBrowseNestedMapCollector(collector))
    }
}
