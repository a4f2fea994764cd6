/*
 * Turns each playback history list into a list of content ids and passes it downstream.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.FlowCollector

internal class RecentPlaybackSorter(
    private val downstream: FlowCollector<List<Long>>
) : FlowCollector<List<PlaybackHistory>> {
    /**
     * Sorting before distinctBy keeps the newest entry for each id: for id 5 watched at 10 and at
     * 30, the entry at 30 stays.
     */
    override suspend fun emit(value: List<PlaybackHistory>) {
        // Live channel ids, most recently watched first, without duplicates
        downstream.emit(
            value
                .asSequence()
                .filter(LiveHistoryFilter)
                .sortedWith(LastWatchedDescendingComparator())
                .distinctBy(HistoryContentIdSelector)
                .map(HistoryContentIdMapper)
                .toList()
        )
    }
}
