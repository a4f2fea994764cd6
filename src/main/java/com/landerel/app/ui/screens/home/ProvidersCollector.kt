/*
 * Stores each new provider list in the UI state and, in the same atomic update, prunes live source
 * options. Provider-backed options survive only if their provider is still in the list and is M3U,
 * so a removed provider's options go too, while combined M3U options always stay.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderType

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProvidersCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<List<Provider>> {
    override suspend fun emit(value: List<Provider>) {
        // Updates the provider list and keeps only live source options whose provider is M3U.
        viewModel._uiState.update { state ->
            val validLiveSourceOptions = state.liveSourceOptions.filter { option ->
                when (val src = option.source) {
                    is ActiveLiveSource.ProviderSource -> value.firstOrNull { it.id == src.providerId }?.type == ProviderType.M3U
                    is ActiveLiveSource.CombinedM3uSource -> true
                }
            }
            state.copy(providers = value, liveSourceOptions = validLiveSourceOptions)
        }
    }
}
