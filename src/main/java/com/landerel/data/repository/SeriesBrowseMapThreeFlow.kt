package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted [List] of [SeriesBrowseEntity] from [source] into domain [Series].
 */
internal class SeriesBrowseMapThreeFlow(
    private val source: Flow<List<SeriesBrowseEntity>>,
) : Flow<List<Series>> {
    /**
     * Each collection collects [source] again, and the mapping runs inside that collection once
     * for every list emitted.
     */
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        source.collect(SeriesBrowseMapThreeCollector(collector))
    }
}
