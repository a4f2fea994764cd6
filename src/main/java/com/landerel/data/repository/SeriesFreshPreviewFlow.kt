/*
 * Presents a flow of entity lists as a flow of domain series lists, handing every emission to
 * SeriesFreshPreviewCollector for conversion.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeriesFreshPreviewFlow(
    private val upstream: Flow<List<SeriesBrowseEntity>>
) : Flow<List<Series>> {
    /**
     * Upstream is collected anew on every call, and nothing from earlier collections is cached.
     */
    override suspend fun collect(collector: FlowCollector<List<Series>>) { upstream.collect(
    SeriesFreshPreviewCollector<List<SeriesBrowseEntity>>(collector)
)
 }
}
