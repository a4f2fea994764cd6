package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the unlocked categories flow of the given provider into the collector.
 */
internal class UnlockedCategoriesTransform(
    private val viewModel: MoviesViewModel,
) : suspend (FlowCollector<Set<Long>>, Provider) -> Unit {
    /**
     * emitAll keeps collecting the provider's flow, so this call suspends until that flow
     * completes or collection is cancelled.
     */
    override suspend fun invoke(collector: FlowCollector<Set<Long>>, provider: Provider) {
        val result = viewModel.parentalControlManager.unlockedCategoriesForProvider(provider.id)
        collector.emitAll(result)
    }
}
