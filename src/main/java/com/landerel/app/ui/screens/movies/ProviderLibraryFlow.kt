/*
 * Turns a provider into a stream of MovieLibraryLensDependencies. It combines all movie favorites
 * with that provider's recent history and its top-rated and fresh previews.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal class ProviderLibraryFlow(
    private val model: MoviesViewModel,
) {
    suspend fun transform(
        collector: FlowCollector<MovieLibraryLensDependencies>,
        provider: Provider,
    ) {
        // combine emits only after all four flows have produced a value, then again whenever any
        // one changes. emitAll suspends the caller for as long as the combined flow runs.
        collector.emitAll(
            combine(
                model.favoriteRepository.getAllFavorites(ContentType.MOVIE),
                model.playbackHistoryRepository.getRecentlyWatchedByProvider(provider.id, 24),
                model.movieRepository.getTopRatedPreview(provider.id, 18),
                model.movieRepository.getFreshPreview(provider.id, 18),
            ) { favorites, history, topRated, fresh ->
                MovieLibraryLensDependencies(
                    provider.id,
                    favorites,
                    history,
                    topRated,
                    fresh,
                )
            },
        )
    }
}
