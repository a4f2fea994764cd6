package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.util.rankSearchResults
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwarding [FlowCollector] that maps a raw [List] of [SeriesBrowseEntity] into domain
 * [Series] and ranks them against [query] via [rankSearchResults], then forwards the
 * result to the downstream [collector].
 */
internal class SearchSeriesMappedCollector(
    private val collector: FlowCollector<List<Series>>,
    private val query: String,
) : FlowCollector<List<SeriesBrowseEntity>> {
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        // Entities are mapped before ranking because [SeriesSearchKeySelector] reads keys from
        // domain [Series].
        val domain = value.map { it.toDomain() }
        // An empty list is still forwarded, so downstream gets an empty result instead of nothing.
        collector.emit(domain.rankSearchResults(query, SeriesNameSelector))
    }
}
