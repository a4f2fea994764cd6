package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted provider to its id, or to null when there is no provider.
 */
internal class ProviderIdFlow(
    private val upstream: Flow<Provider?>,
) : Flow<Long?> {
    /**
     * One emission per upstream value, in order; equal consecutive ids are not collapsed.
     */
    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect { provider -> collector.emit(provider?.id) }
    }
}
