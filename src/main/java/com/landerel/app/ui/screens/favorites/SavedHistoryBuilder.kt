package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** The history rows of the saved library, built through FavoritesLatestTransform and ContinueWatchingSnapshotFlow. */
internal object SavedHistoryBuilder {
    /** Up to 10 live channels of the provider's recent history ([recentHistory] is the provider's), each once, newest first. */
    fun buildFlowRecentLive(
        viewModel: FavoritesViewModel,
        provider: Provider,
        recentHistory: List<PlaybackHistory>
    ): Flow<List<SavedHistoryUiModel>> =
        flow { FavoritesLatestTransform(viewModel).transform(this, emptyList<FavoriteUiModel>() to recentHistory) }
            .map { it.recentLive }

    suspend fun buildContinueWatching(
        viewModel: FavoritesViewModel,
        continueWatching: List<PlaybackHistory>
    ): List<SavedHistoryUiModel> =
        ContinueWatchingSnapshotFlow(flowOf(emptyList()), continueWatching, emptyList(), viewModel).first().continueWatching
}
