package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted list of browse entities to domain [Series].
 */
internal class SeriesBrowseMap5(private val flow: Flow<List<SeriesBrowseEntity>>) : Flow<List<Series>> {
    /**
     * Nothing is cached here, so every collector triggers its own upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        flow.collect(SeriesBrowseMap5Collector(collector))
    }
}
