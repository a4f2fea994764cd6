/*
 * Tracks whether any provider exists by collecting provider lists. An empty list also clears
 * isLoading, while a non-empty list leaves the current loading state as it is.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProvidersStateUpdater(
    private val viewModel: SeriesViewModel
) : FlowCollector<List<Provider>> {
    override suspend fun emit(value: List<Provider>) {
        viewModel._uiState.update { state ->
            state.copy(
                hasProviders = value.isNotEmpty(),
                isLoading = if (value.isEmpty()) false else state.isLoading
            )
        }
    }
}
