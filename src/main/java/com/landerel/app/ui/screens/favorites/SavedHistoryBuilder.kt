package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** The history rows of the saved library, built through ContinueWatchingSnapshotFlow. */
internal object SavedHistoryBuilder {
    /** Up to 10 live channels of the provider's recent history, each once, newest first. */
    fun buildFlowRecentLive(
        viewModel: FavoritesViewModel,
        provider: Provider,
        recentHistory: List<PlaybackHistory>
    ): Flow<List<SavedHistoryUiModel>> {
        val recentLive = recentHistory
            .filter { it.contentType == ContentType.LIVE && it.providerId == provider.id }
            .distinctBy { it.contentId }
            .take(10)
        val channels = if (recentLive.isEmpty()) flowOf(emptyList())
        else viewModel.channelRepository.getChannelsByIds(recentLive.map { it.contentId })
        return ContinueWatchingSnapshotFlow(channels, emptyList(), recentLive, viewModel).map { it.recentLive }
    }

    suspend fun buildContinueWatching(
        viewModel: FavoritesViewModel,
        continueWatching: List<PlaybackHistory>
    ): List<SavedHistoryUiModel> =
        ContinueWatchingSnapshotFlow(flowOf(emptyList()), continueWatching, emptyList(), viewModel).first().continueWatching
}
