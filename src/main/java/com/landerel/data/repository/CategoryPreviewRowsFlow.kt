// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.landerel.data.repository

import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

internal class CategoryPreviewRowsFlow(
    private val flows: Array<Flow<Pair<Long, List<Movie>>>>,
) : Flow<Map<Long, List<Movie>>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, List<Movie>>>) {
        // Emits only after every category flow has emitted once, then again on each change;
        // unfilled null slots never reach the cast in emitCombined.
        collector.combineInternal(
            flows = flows,
            arrayFactory = { arrayOfNulls<Pair<Long, List<Movie>>>(flows.size) },
            transform = { values -> emitCombined(collector, values) },
        )
    }
}
