package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.update

/** Tracks the active provider and clears loading flags when there is none. */
internal class ActiveProviderUpdater(private val viewModel: MoviesViewModel) {
    suspend operator fun invoke(provider: Provider?): Unit {
        viewModel.activeProviderId = provider?.id
        // With no provider, all three loading flags drop to false. With a provider, they are kept.
        viewModel._uiState.update { state ->
                state.copy(
                    hasActiveProvider = provider != null,
                    isLoading = if (provider == null) false else state.isLoading,
                    isLoadingSelectedCategory = if (provider == null) false else state.isLoadingSelectedCategory,
                    isLoadingPreviewRows = if (provider != null) state.isLoadingPreviewRows else false
                )
            }
    }
}
