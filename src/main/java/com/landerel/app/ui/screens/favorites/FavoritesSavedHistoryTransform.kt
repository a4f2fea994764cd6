/*
 * Builds the saved-history snapshot for a provider and forwards it to the collector. With no
 * provider, one empty snapshot is emitted. Otherwise the continue-watching flow, called with 8,
 * and the recent history flow, called with 18, are combined into pairs. Each pair switches to a
 * recent-live flow built from that history.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.Provider
import com.landerel.domain.usecase.ContinueWatchingScope

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class FavoritesSavedHistoryTransform(private val viewModel: FavoritesViewModel) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(
        collector: FlowCollector<SavedHistorySnapshot>,
        provider: Provider?
    ) {
        val snapshotFlow: Flow<SavedHistorySnapshot> = if (provider == null) {
            flowOf(SavedHistorySnapshot())
        } else {
            // combine emits only after both sources have emitted once, then again whenever either
            // one changes.
            combine(
                viewModel.getContinueWatching.invoke(provider.id, 8, ContinueWatchingScope.ALL_VOD, true),
                viewModel.playbackHistoryRepository.getRecentlyWatchedByProvider(provider.id, 18)
            ) { continueWatching, recentHistory -> continueWatching to recentHistory }
                .flatMapLatest { (continueWatching, recentHistory) ->
                    SavedHistoryBuilder.buildFlowRecentLive(viewModel, provider, recentHistory)
                        .map { recentLive ->
                            SavedHistorySnapshot(
                                continueWatching = SavedHistoryBuilder.buildContinueWatching(viewModel, continueWatching),
                                recentLive = recentLive
                            )
                        }
                }
        }
        collector.emitAll(snapshotFlow)
    }
}
