/*
 * Reacts to the active live source. With neither a source nor a provider it clears the guide
 * state. A provider source is resolved to a Provider and observed on its own, and a combined M3U
 * source is observed by its profile id.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.update

internal suspend fun EpgViewModel.observeGuideSource(sourceWithProvider: Pair<ActiveLiveSource?, Provider?>) {
    val (activeSource, activeProvider) = sourceWithProvider
    // A null source with a non-null provider matches no branch, so nothing changes.
    when {
        activeSource == null && activeProvider == null -> {
            baseGuideSnapshot.value = null
            // Nothing selected: clear the guide and reset the window to one hour back and six hours ahead.
            _uiState.update {
                it.copy(
                    currentProviderName = "",
                    sourceKindName = "",
                    categories = emptyList(),
                    displayedChannels = emptyList(),
                    displayedPrograms = emptyMap(),
                    isLoading = false,
                    isRefreshing = false,
                    noDataReason = "NO_ACTIVE_PROVIDER",
                    totalChannelCount = 0,
                    channelsWithSchedule = 0,
                    errorMessage = null,
                    guideWindowStart = System.currentTimeMillis() - WINDOW_BEFORE_MS,
                    guideWindowEnd = System.currentTimeMillis() + WINDOW_AFTER_MS,
                )
            }
        }
        activeSource is ActiveLiveSource.ProviderSource -> {
            // Reuses the passed provider only when its id matches the source's providerId, and
            // otherwise loads it from the repository; if neither yields one, the function returns
            // and leaves state untouched.
            val provider = activeProvider?.takeIf { it.id == activeSource.providerId }
                ?: providerRepository.getProvider(activeSource.providerId)
                ?: return
            observeSingleProviderGuide(provider)
        }
        activeSource is ActiveLiveSource.CombinedM3uSource -> {
            observeCombinedGuide(activeSource.profileId)
        }
    }
}
