/*
 * Turns one combined snapshot of per-category rows into a map keyed by category id.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitCombined(collector: FlowCollector<Map<Long, List<Movie>>>, values: Array<out Any?>) {
    @Suppress("UNCHECKED_CAST")
    val pairs = values as Array<out Pair<Long, List<Movie>>>
    // If two pairs share an id, associate keeps the later one.
    collector.emit(pairs.associate { it.first to it.second })
}
