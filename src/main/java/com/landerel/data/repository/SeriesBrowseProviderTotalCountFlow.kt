/*
 * Adapts a flow of lists into a flow of their sizes; each collect call collects upstream anew
 * through a fresh counting collector.
 */
package com.landerel.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseProviderTotalCountFlow(
    private val upstream: Flow<List<*>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            SeriesBrowseProviderTotalCountCollector(
                downstream = collector,
            ),
        )
    }
}
