/*
 * Picks the full-provider sync routine by provider type: Xtream Codes providers go to syncXtream
 * and M3U providers to syncM3u, each receiving the same force flag and progress callback.
 */
package com.landerel.data.sync

import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderType

internal suspend fun syncProviderOutcome(
    manager: SyncManager,
    provider: Provider,
    forceFullSync: Boolean,
    onProgress: (String) -> Unit,
): SyncOutcome {
    return when (provider.type) {
        ProviderType.XTREAM_CODES -> manager.syncXtream(
            provider,
            forceFullSync,
            onProgress,
        )

        ProviderType.M3U -> manager.syncM3u(
            provider,
            forceFullSync,
            onProgress,
        )
    }
}
