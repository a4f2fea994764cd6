/*
 * Builds the series lens dependencies for one provider by combining series favorites, its recent
 * history (limit 24), and top-rated and fresh previews (18 each). combine waits for all four
 * flows, then re-emits whenever any of them changes.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<SeriesLibraryLensDependencies>.emitProviderDependencies(
    model: SeriesViewModel,
    provider: Provider,
) {
    emitAll(
        combine(
            model.favoriteRepository.getAllFavorites(ContentType.SERIES),
            model.playbackHistoryRepository.getRecentlyWatchedByProvider(provider.id, 24),
            model.seriesRepository.getTopRatedPreview(provider.id, 18),
            model.seriesRepository.getFreshPreview(provider.id, 18),
        ) { allFavorites, history, topRated, fresh ->
            SeriesLibraryLensDependencies(provider.id, allFavorites, history, topRated, fresh)
        },
    )
}
