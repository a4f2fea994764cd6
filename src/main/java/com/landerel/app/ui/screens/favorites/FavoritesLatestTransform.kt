/*
 * Turns a pair of favorites and playback history into a stream of saved-history snapshots. It
 * picks recent live entries from the history, looks their channels up through the view model's
 * channel repository, and emits one snapshot from the view model's builder for each channel list
 * the lookup produces.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class FavoritesLatestTransform(
    private val viewModel: FavoritesViewModel,
) {
    suspend fun transform(
        collector: FlowCollector<SavedHistorySnapshot>,
        value: Pair<List<FavoriteUiModel>, List<PlaybackHistory>>,
    ) {
        val (favorites, history) = value
        // Up to 10 distinct live entries from the playback history
        val recentLiveEntries = history.asSequence()
            .filter { it.contentType == ContentType.LIVE }
            .distinctBy { it.contentId }
            .take(10)
            .toList()
        val channelIds = recentLiveEntries.map { it.contentId }
        // With no live entries the repository is skipped and a single empty channel list is used
        // instead, so a snapshot is still emitted.
        val channelsFlow = if (channelIds.isEmpty()) {
            flowOf(emptyList())
        } else {
            viewModel.channelRepository.getChannelsByIds(channelIds)
        }
        collector.emitAll(
            channelsFlow.map { channels ->
                viewModel.buildSavedHistorySnapshot(favorites, recentLiveEntries, channels)
            }
        )
    }
}
