/*
 * Converts each emitted batch of browse entities to domain series, ranks them against the search
 * text, and emits the ranked list downstream, one result per batch.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.util.rankSearchResults
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseSourceMapCollector(
    private val downstream: FlowCollector<List<Series>>,
    private val normalizedSearch: String,
) : FlowCollector<List<SeriesBrowseEntity>> {
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        val items = value.map { entity -> entity.toDomain() }
        // Ranking uses SeriesNameSelector and normalizedSearch as given; this collector does no
        // normalizing of its own.
        val result = items.rankSearchResults(
            normalizedSearch,
            SeriesNameSelector,
        )
        downstream.emit(result)
    }
}
