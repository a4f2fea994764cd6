/*
 * Switches the home screen to a new live source by resetting HomeViewModel's UI state and then
 * starting the loads that refill it. It branches on three cases: a combined M3U profile, a single
 * provider, or no source. Every branch clears the cached combined categories and the local channel
 * list. It also blanks categories, channels, selection, search and messages, so nothing from the
 * previous source stays on screen.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.applyActiveSource(
    pair: Pair<ActiveLiveSource?, Provider?>,
) {
    val (activeSource, activeProvider) = pair
    when (activeSource) {
        is ActiveLiveSource.CombinedM3uSource -> {
            // A missing profile is tolerated. The name falls back to "Combined M3U" and the member
            // list to empty, and loading still proceeds by profile id.
            val profile = combinedM3uRepository.getProfile(activeSource.profileId)
            combinedCategoriesById = emptyMap()
            _uiState.update {
                it.copy(
                    provider = null,
                    activeLiveSource = activeSource,
                    activeLiveSourceName = profile?.name ?: "Combined M3U",
                    isCombinedM3uSource = true,
                    combinedM3uMembers = profile?.members ?: emptyList(),
                    errorMessage = null,
                    categories = emptyList(),
                    recentChannels = emptyList(),
                    selectedCategory = null,
                    focusedChannel = null,
                    channels = emptyList(),
                    isSearchActive = false,
                    isRefreshing = false,
                    isLoading = true,
                    statusMessage = null,
                )
            }
            _localChannels.value = emptyList()
            // isLoading was set to true just above, so the screen shows a loading state until this
            // call fills in categories and channels.
            loadCombinedCategoriesAndChannels(activeSource.profileId)
        }

        is ActiveLiveSource.ProviderSource -> {
            // Reuses the provider already at hand when its id matches, skipping a repository
            // lookup. If neither yields a provider, the function returns early and the current
            // state is left untouched.
            val provider = when {
                activeProvider?.id == activeSource.providerId -> activeProvider
                else -> providerRepository.getProvider(activeSource.providerId)
            } ?: return

            // Drop any parental unlocks so the provider's locked categories ask for the PIN again.
            parentalControlManager.clearUnlockedCategories(provider.id)
            combinedCategoriesById = emptyMap()
            _uiState.update {
                it.copy(
                    provider = provider,
                    activeLiveSource = activeSource,
                    activeLiveSourceName = provider.name,
                    isCombinedM3uSource = false,
                    combinedM3uMembers = emptyList(),
                    errorMessage = null,
                    categories = emptyList(),
                    recentChannels = emptyList(),
                    selectedCategory = null,
                    focusedChannel = null,
                    channels = emptyList(),
                    isSearchActive = false,
                    isRefreshing = false,
                    isLoading = true,
                    statusMessage = null,
                )
            }
            _localChannels.value = emptyList()
            // These calls run only after the state has been reset, so their results land on a
            // clean state rather than mixing with the old provider's data.
            loadCategoriesAndChannels(provider.id)
            observeRecentChannels(provider.id)
            preferencesRepository.setLastActiveProviderId(provider.id)
        }

        // With no source nothing will be fetched, so isLoading is false and the source name
        // becomes empty.
        null -> {
            combinedCategoriesById = emptyMap()
            _localChannels.value = emptyList()
            _uiState.update {
                it.copy(
                    provider = null,
                    activeLiveSource = null,
                    activeLiveSourceName = "",
                    isCombinedM3uSource = false,
                    combinedM3uMembers = emptyList(),
                    errorMessage = null,
                    categories = emptyList(),
                    recentChannels = emptyList(),
                    selectedCategory = null,
                    focusedChannel = null,
                    channels = emptyList(),
                    isSearchActive = false,
                    isRefreshing = false,
                    isLoading = false,
                    statusMessage = null,
                )
            }
        }
    }
}
