/*
 * Presents an upstream flow of lists as a flow of sizes, collecting upstream afresh through a new
 * count collector on each collect call.
 */
package com.landerel.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseTotalCountMapFlow(
    private val upstream: Flow<List<*>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            SeriesBrowseTotalCountMapCollector(
                downstream = collector,
            ),
        )
    }
}
