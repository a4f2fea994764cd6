/*
 * Applies a guide presentation to the view model's UI state. With no base snapshot, only the four
 * presentation choices are copied in. Otherwise a display snapshot is built from the base snapshot
 * on Dispatchers.Default, and both snapshots are merged into the state in a single update.
 */
package com.landerel.app.ui.screens.epg

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun EpgViewModel.applyGuidePresentation(presentation: GuidePresentationState) {
    val baseSnapshot = presentation.baseSnapshot
    // Without a base snapshot there is nothing to build a display from, so loading flags,
    // channels, programs and errors keep their current values.
    if (baseSnapshot == null) {
        // update re-applies the copy against the latest state until it succeeds, so concurrent
        // changes to fields not named here are kept.
        _uiState.update {
            it.copy(
                searchQuery = presentation.searchQuery,
                scheduledOnly = presentation.scheduledOnly,
                channelMode = presentation.channelMode,
                density = presentation.density
            )
        }
        return
    }

    // Filtering runs on Dispatchers.Default, and withContext returns to the caller's dispatcher
    // before the state is written.
    val displaySnapshot = withContext(Dispatchers.Default) {
        buildGuideDisplaySnapshot(
            baseSnapshot = baseSnapshot,
            presentation = presentation
        )
    }
    // A full update clears isLoading and isRefreshing; counts and staleness come from the display
    // snapshot, everything else (the load's error too) from the base snapshot.
    _uiState.update {
        it.copy(
            currentProviderName = baseSnapshot.currentProviderName,
            providerSourceLabel = baseSnapshot.providerSourceLabel,
            providerArchiveSummary = baseSnapshot.providerArchiveSummary,
            categories = baseSnapshot.categories,
            selectedCategoryId = baseSnapshot.selectedCategoryId,
            searchQuery = presentation.searchQuery,
            scheduledOnly = presentation.scheduledOnly,
            channelMode = presentation.channelMode,
            density = presentation.density,
            parentalControlLevel = baseSnapshot.parentalControlLevel,
            showFavoritesOnly = baseSnapshot.showFavoritesOnly,
            favoriteChannelIds = baseSnapshot.favoriteChannelIds,
            displayedChannels = displaySnapshot.channels,
            displayedPrograms = displaySnapshot.programsByChannel,
            isLoading = false,
            isRefreshing = false,
            errorMessage = baseSnapshot.errorMessage,
            totalChannelCount = displaySnapshot.totalChannelCount,
            channelsWithSchedule = displaySnapshot.channelsWithSchedule,
            failedScheduleCount = baseSnapshot.failedScheduleCount,
            lastUpdatedAt = baseSnapshot.lastUpdatedAt,
            isGuideStale = displaySnapshot.isGuideStale,
            guideAnchorTime = baseSnapshot.guideAnchorTime,
            guideWindowStart = baseSnapshot.guideWindowStart,
            guideWindowEnd = baseSnapshot.guideWindowEnd
        )
    }
}
