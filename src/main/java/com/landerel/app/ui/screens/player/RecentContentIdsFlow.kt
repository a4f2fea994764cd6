/*
 * A flow that runs each playback history list from source through RecentPlaybackSorter. Each
 * collect starts a new collection of source.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RecentContentIdsFlow(
    private val source: Flow<List<PlaybackHistory>>
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        source.collect(RecentPlaybackSorter(collector))
    }
}
