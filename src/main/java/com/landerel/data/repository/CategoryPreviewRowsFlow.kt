/*
 * Merges every category's row flow into one flow of maps and re-emits the full map whenever any
 * single category row changes.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class CategoryPreviewRowsFlow(
    private val flows: Array<Flow<Pair<Long, List<Movie>>>>,
) : Flow<Map<Long, List<Movie>>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, List<Movie>>>) {
        // combine emits nothing until each flow has emitted at least once.
        combine(*flows) { values -> values }.collect { values -> emitCombined(collector, values) }
    }
}
