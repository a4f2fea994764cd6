/*
 * Returns the given source, or else a ProviderSource built from the provider's id, paired with the
 * unchanged provider; both null yields (null, null).
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Provider

internal suspend fun resolveActiveSource(
    activeSource: ActiveLiveSource?,
    activeProvider: Provider?,
): Pair<ActiveLiveSource?, Provider?> {
    return (activeSource ?: activeProvider?.let { provider ->
        ActiveLiveSource.ProviderSource(providerId = provider.id)
    }) to activeProvider
}
