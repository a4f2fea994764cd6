/*
 * Forwards, from each home UI state, only the selected combined-source provider id, which may be
 * null.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector

class SelectedProviderIdCollector(private val downstream: FlowCollector<Long?>) : FlowCollector<HomeUiState> {
	override suspend fun emit(value: HomeUiState) {
		downstream.emit(value.selectedCombinedSourceProviderId)
	}
}
