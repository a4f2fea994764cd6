/*
 * Turns each emitted history list into a list of content ids and hands it to the wrapped
 * collector, so every upstream emission yields exactly one id list.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.FlowCollector

internal class ContentIdsCollector<T>(
    private val downstream: FlowCollector<List<Long>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Ids of the live entries in sorted history order, each channel once.
        @Suppress("UNCHECKED_CAST")
        val ids = (value as List<PlaybackHistory>).asSequence()
            .filter(LivePlaybackFilter)
            .sortedWith(LastWatchedDescendingComparator())
            .distinctBy(DistinctContentIdSelector)
            .map(ContentIdMapper)
            .toList()
        // An empty id list is still emitted downstream.
        downstream.emit(ids)
    }
}
