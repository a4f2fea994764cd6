/*
 * Keeps the view model's connection limit in step with the emitted provider, and restarts playback
 * when the limit changes while a channel is shown.
 */
package com.landerel.app.ui.screens.multiview

import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tracks the active provider's connection limit and restarts playback when it
 * changes.
 */
internal class ProviderConnectionCollector(
    private val model: MultiViewViewModel,
) : FlowCollector<Provider?> {
    override suspend fun emit(provider: Provider?) {
        // Only Xtream Codes providers set a limit, raised to at least 1 (0 becomes 1); any other
        // type, or null, gives null.
        val connectionLimit = provider
            ?.takeIf { it.type == ProviderType.XTREAM_CODES }
            ?.maxConnections
            ?.coerceAtLeast(1)
        if (model.activeProviderConnectionLimit != connectionLimit) {
            model.activeProviderConnectionLimit = connectionLimit
            if (model.multiViewManager.hasAnyChannel) {
                model.restartPlaybackIfActive()
            }
        }
    }
}
