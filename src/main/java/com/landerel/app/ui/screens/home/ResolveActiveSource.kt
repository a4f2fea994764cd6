/*
 * Picks the source to apply: the explicit source if present, otherwise a ProviderSource from the
 * provider's id, otherwise null. The provider passes through unchanged.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Provider

internal fun resolveActiveSource(
    activeSource: ActiveLiveSource?,
    activeProvider: Provider?,
): Pair<ActiveLiveSource?, Provider?> {
    val resolvedSource = activeSource ?: activeProvider?.let {
        ActiveLiveSource.ProviderSource(it.id)
    }
    return resolvedSource to activeProvider
}
