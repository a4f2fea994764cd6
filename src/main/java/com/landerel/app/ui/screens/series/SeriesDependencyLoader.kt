/*
 * Turns one snapshot of lens dependencies into the series screen's lens rows and writes them to
 * _uiState. Favorite and history ids are each cut to at most 18 and then resolved to Series in one
 * repository read per row. All four rows get their favorite flags from the same ungrouped favorite
 * set, and any row that ends up empty is dropped from the map.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.screens.vod.markVodFavorites
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun SeriesViewModel.applyDependencies(dependencies: SeriesLibraryLensDependencies) {
    // Only favorites with a null groupId count here, and this set drives isFavorite on every row,
    // including top rated and fresh.
    val globalFavoriteIds = dependencies.allFavorites
        .asSequence()
        .filter { it.groupId == null }
        .map { it.contentId }
        .toSet()
    // The filter is the same, but the ids are sorted by position and capped, so 30 ungrouped
    // favorites yield the 18 with the lowest position.
    val favoriteIds = dependencies.allFavorites
        .asSequence()
        .filter { it.groupId == null }
        .sortedBy { it.position }
        .map { it.contentId }
        .take(18)
        .toList()
    // One entry per series: episodes are grouped under their series id.
    val historyIds = dependencies.history
        .asSequence()
        .filter {
            it.contentType == ContentType.SERIES ||
                it.contentType == ContentType.SERIES_EPISODE
        }
        .sortedByDescending { it.lastWatchedAt }
        .distinctBy { it.seriesId ?: it.contentId }
        .map { it.seriesId ?: it.contentId }
        .take(18)
        .toList()
    // The repository call is skipped when there are no ids, and first() takes a single emission,
    // so these rows change only when new dependencies are applied.
    val favorites = if (favoriteIds.isEmpty()) {
        emptyList()
    } else {
        seriesRepository.getSeriesByIds(favoriteIds).first().orderByIds(favoriteIds)
    }
        .markVodFavorites(globalFavoriteIds, Series::id) { series, isFavorite -> series.copy(isFavorite = isFavorite) }
    val continueWatching = if (historyIds.isEmpty()) {
        emptyList()
    } else {
        seriesRepository.getSeriesByIds(historyIds).first().orderByIds(historyIds)
    }
        .markVodFavorites(globalFavoriteIds, Series::id) { series, isFavorite -> series.copy(isFavorite = isFavorite) }
    _uiState.update {
        it.copy(
            lensRows = mapOf(
                SeriesLibraryLens.FAVORITES to favorites,
                SeriesLibraryLens.CONTINUE to continueWatching,
                SeriesLibraryLens.TOP_RATED to dependencies.topRated.markVodFavorites(
                    globalFavoriteIds,
                    Series::id,
                ) { series, isFavorite -> series.copy(isFavorite = isFavorite) },
                SeriesLibraryLens.FRESH to dependencies.fresh.markVodFavorites(
                    globalFavoriteIds,
                    Series::id,
                ) { series, isFavorite -> series.copy(isFavorite = isFavorite) },
            ).filterValues { rows -> rows.isNotEmpty() },
        )
    }
}
