package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted list of browse entities to domain [Series].
 */
internal class SeriesBrowseMap4(private val flow: Flow<List<SeriesBrowseEntity>>) : Flow<List<Series>> {
    /**
     * Each collect call collects the upstream flow again, wrapping it in a new collector.
     */
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        flow.collect(SeriesBrowseMap4Collector(collector))
    }
}
