/*
 * Collects the provider's movie continue-watching history, capped at 20 entries, and suspends
 * until that flow completes or is cancelled.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Provider
import com.landerel.domain.usecase.ContinueWatchingScope

internal suspend fun MoviesViewModel.collectContinueWatching(provider: Provider) {
    getContinueWatching(
        providerId = provider.id,
        limit = 20,
        scope = ContinueWatchingScope.MOVIES,
    ).collect(PlaybackHistoryCollector(this))
}
