/*
 * Wraps a flow of browse entity lists so collectors receive ranked domain series lists; each
 * collect call collects upstream through a new SeriesBrowseSourceMapCollector carrying the same
 * search text.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseSourceMapFlow(
    private val upstream: Flow<List<SeriesBrowseEntity>>,
    private val normalizedSearch: String,
) : Flow<List<Series>> {
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        upstream.collect(
            SeriesBrowseSourceMapCollector(
                downstream = collector,
                normalizedSearch = normalizedSearch,
            ),
        )
    }
}
