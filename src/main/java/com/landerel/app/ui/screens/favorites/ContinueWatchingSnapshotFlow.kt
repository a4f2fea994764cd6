/*
 * Cold flow that wraps a channel-list flow and turns each emission into a SavedHistorySnapshot
 * built from the given history lists. Nothing runs until collect is called, and each collection
 * collects the upstream again with a new collector.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.Channel
import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContinueWatchingSnapshotFlow(
    private val upstream: Flow<List<Channel>>,
    private val continueWatching: List<PlaybackHistory>,
    private val recentLiveHistory: List<PlaybackHistory>,
    private val viewModel: FavoritesViewModel,
) : Flow<SavedHistorySnapshot> {

    override suspend fun collect(collector: FlowCollector<SavedHistorySnapshot>) {
        upstream.collect(
            ContinueWatchingSnapshotCollector(
                collector,
                continueWatching,
                recentLiveHistory,
                viewModel,
            ),
        )
    }
}
