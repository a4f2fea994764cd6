/*
 * Narrows the live source options stored in the UI state to those that are M3U sources, replacing
 * any previous list.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.ActiveLiveSourceOption
import com.landerel.domain.model.ProviderType
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.filterM3uSourceOptions(options: List<ActiveLiveSourceOption>) {
    // A provider source is kept only when state.providers holds its provider with type M3U, so an
    // unknown provider is dropped. Combined sources are always kept.
    _uiState.update { state ->
        state.copy(
            liveSourceOptions = options.filter { option ->
                // Keep combined sources and single providers of M3U type.
                when (val source = option.source) {
                    is ActiveLiveSource.ProviderSource ->
                        state.providers.firstOrNull { it.id == source.providerId }?.type == ProviderType.M3U
                    is ActiveLiveSource.CombinedM3uSource -> true
                }
            },
        )
    }
}
