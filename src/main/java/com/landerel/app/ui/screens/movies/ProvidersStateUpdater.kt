package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.update

/** Updates the UI state when the provider list changes. */
internal class ProvidersStateUpdater(private val viewModel: MoviesViewModel) {
    /**
     * An empty provider list clears isLoading, as nothing will load; otherwise the current flag is
     * kept.
     */
    suspend operator fun invoke(providers: List<Provider>) = viewModel._uiState.update { state -> state.copy(hasProviders = providers.isNotEmpty(), isLoading = if (providers.isEmpty()) false else state.isLoading) }
}
