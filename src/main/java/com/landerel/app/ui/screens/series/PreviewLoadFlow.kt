/*
 * Turns an upstream flow of series grouped by category id into a cold flow of preview results:
 * each collect starts a new upstream collection and passes every emitted map to a
 * PreviewLoadCollector along with the category ids, parameters, batch size and view model.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreviewLoadFlow(
    private val upstream: Flow<Map<Long, List<com.landerel.domain.model.SeriesItem>>>,
    private val categoryIds: List<Long>,
    private val params: SeriesCatalogParams,
    private val batchSize: Int,
    private val model: SeriesViewModel,
) : Flow<SeriesViewModel.PreviewLoadResult> {
    override suspend fun collect(collector: FlowCollector<SeriesViewModel.PreviewLoadResult>) {
        // The collector is created inside collect, so each collection gets its own instance and
        // any state it holds is not shared between collections.
        upstream.collect(
            PreviewLoadCollector(
                downstream = collector,
                categoryIds = categoryIds,
                params = params,
                batchSize = batchSize,
                model = model,
            )
        )
    }
}
