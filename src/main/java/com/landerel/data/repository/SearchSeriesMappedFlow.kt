package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted [List] of [SeriesBrowseEntity] from [source] into domain [Series],
 * ranked against [query].
 */
internal class SearchSeriesMappedFlow(
    private val source: Flow<List<SeriesBrowseEntity>>,
    private val query: String,
) : Flow<List<Series>> {
    /**
     * Each collection subscribes to [source] again with a new collector, so every collector's
     * results are ranked against the [query] fixed at construction.
     */
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        source.collect(SearchSeriesMappedCollector(collector, query))
    }
}
