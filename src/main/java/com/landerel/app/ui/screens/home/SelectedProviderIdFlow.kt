/*
 * Maps a flow of home UI states to their selected provider id; each collect starts a new upstream
 * collection, and repeated ids are passed on unfiltered.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedProviderIdFlow(private val upstream: Flow<HomeUiState>) : Flow<Long?> {
	override suspend fun collect(collector: FlowCollector<Long?>) {
		// Map HomeUiState -> selectedCombinedSourceProviderId
		upstream.collect(SelectedProviderIdCollector(collector))
	}
}
