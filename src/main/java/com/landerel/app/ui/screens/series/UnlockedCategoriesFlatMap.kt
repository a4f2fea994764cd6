/*
 * Forwards every value from the parental control manager's unlocked-categories flow for the given
 * provider's id into the collector.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class UnlockedCategoriesFlatMap(private val viewModel: SeriesViewModel) {
    suspend fun invoke(
        collector: FlowCollector<Any?>,
        provider: Provider,
    ) {
        // This suspends until that flow completes.
        collector.emitAll(viewModel.parentalControlManager.unlockedCategoriesForProvider(provider.id))
    }
}
