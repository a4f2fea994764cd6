/*
 * Builds the stream of dashboard states for one provider and emits it into the given collector.
 * Five shelf sources are merged into DashboardContentShelves first. That result is then merged
 * with live context, the channel count and the library counts, and update notice, promoted groups
 * and sync state are layered on through chained combines. Every source starts with a placeholder,
 * so a complete state appears at once and is refined as real values arrive.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Provider
import com.landerel.domain.model.SyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

// Maps the active provider to the flow of dashboard states built from its content.
// Every source emits a placeholder first so the combined state appears without
// waiting for all sources to deliver.
class ProviderFlatMapLatest(private val viewModel: DashboardViewModel) {
    /**
     * The provider is passed in on each call. Each state this flow produces goes to the collector.
     */
    suspend operator fun invoke(collector: FlowCollector<DashboardUiState>, provider: Provider?) {
        // With no provider there is nothing to observe, so a single state with isLoading false and
        // all other fields at their defaults is emitted.
        val flow: Flow<DashboardUiState> = if (provider == null) {
            flowOf(DashboardUiState(isLoading = false))
        } else {
            // The typed combine overloads take at most five flows, so the shelves are grouped in a
            // nested combine and later sources are chained with combine. The sync step reads
            // viewModel._uiState.value, which is the last stored state, not the uiState being
            // built here.
            combine(
                // Home-screen content shelves.
                combine(
                    viewModel.observeFavoriteChannels(provider.id).onStart { emit(emptyList()) },
                    viewModel.observeRecentChannels(provider.id).onStart { emit(emptyList()) },
                    viewModel.observeContinueWatching(provider.id).onStart { emit(emptyList()) },
                    viewModel.movieRepository.getMovies(provider.id).map { movies ->
                        viewModel.selectRecentMovies(movies)
                    }.onStart {
                        // combine waits until every source has emitted once. Without this empty
                        // seed, a slow movie repository would hold back the whole dashboard.
                        emit(emptyList())
                    },
                    viewModel.seriesRepository.getSeries(provider.id).map { series ->
                        viewModel.selectRecentSeries(series)
                    }.onStart {
                        // The series are reduced through selectRecentSeries before reaching the
                        // shelf. The empty seed keeps the shelf blank until they arrive.
                        emit(emptyList())
                    },
                ) { favoriteChannels, recentChannels, continueWatching, recentMovies, recentSeries ->
                    DashboardContentShelves(
                        favoriteChannels,
                        recentChannels,
                        continueWatching,
                        recentMovies,
                        recentSeries,
                    )
                },
                viewModel.buildLiveContext(provider.id).onStart { emit(LiveContext()) },
                viewModel.channelRepository.getChannels(provider.id).map { channels -> channels.size }.onStart {
                    // Only the list size is kept, so 120 channels yield liveChannelCount 120. The
                    // count shows 0 until the repository delivers.
                    emit(0)
                },
                // Library counts for movies and series.
                viewModel.movieRepository.getLibraryCount(provider.id).onStart { emit(0) },
                viewModel.seriesRepository.getLibraryCount(provider.id).onStart { emit(0) },
            ) { content, liveContext, channelCount, movieCount, seriesCount ->
                DashboardUiState(
                    favoriteChannelPreviews = content.favoriteChannels.map { channel ->
                        channel.toPreview(liveContext.byChannelId[channel.id])
                    },
                    recentChannelPreviews = content.recentChannels.map { channel ->
                        channel.toPreview(liveContext.byChannelId[channel.id])
                    },
                    continueWatching = content.continueWatching,
                    recentMovies = content.recentMovies,
                    recentSeries = content.recentSeries,
                    liveContext = liveContext,
                    liveChannelCount = channelCount,
                    movieLibraryCount = movieCount,
                    seriesLibraryCount = seriesCount,
                    isLoading = false,
                )
            }.combine(viewModel.observeUpdateNotice().onStart { emit(null) }) { uiState, notice ->
                uiState.copy(updateNotice = notice)
            }.combine(viewModel.observePromotedGroups(provider.id).onStart { emit(emptyList()) }) { uiState, groups ->
                uiState.copy(promotedGroups = groups)
            }.combine(viewModel.syncManager.syncStateForProvider(provider.id).onStart<SyncState?> { emit(null) }) { uiState, syncState ->
                uiState.copy(
                    error = viewModel.syncErrorMessage(provider, syncState),
                    backgroundRefreshMessage = viewModel.liveRefreshMessage(viewModel._uiState.value, syncState),
                )
            }
        }
        // Suspends while the flow is active and forwards every state. In the null-provider case it
        // returns after one emission.
        collector.emitAll(flow)
    }
}
