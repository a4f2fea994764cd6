/*
 * Stores the given provider's id on SeriesViewModel and mirrors whether a provider is set into the
 * UI state.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.update

internal class ActiveProviderUpdater(private val viewModel: SeriesViewModel) {
    suspend fun update(provider: Provider?) {
        viewModel.activeProviderId = provider?.id
        // A null provider also clears all three loading flags, while a non-null provider leaves
        // them unchanged, so nothing stays in a loading state with no provider.
        viewModel._uiState.update { state ->
            state.copy(
                hasActiveProvider = provider != null,
                isLoading = if (provider == null) false else state.isLoading,
                isLoadingSelectedCategory = if (provider == null) false else state.isLoadingSelectedCategory,
                isLoadingPreviewRows = if (provider == null) false else state.isLoadingPreviewRows
            )
        }
    }
}
