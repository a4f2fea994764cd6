/*
 * Finalizes a staged import by running the stage, category-apply and item-apply steps for each
 * enabled content type, with live before movies.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.CategoryEntity

internal suspend fun SyncCatalogStore.finalizeStagedImport(
    includeLive: Boolean,
    providerId: Long,
    sessionId: Long,
    liveCategories: List<CategoryEntity>?,
    includeMovies: Boolean,
    movieCategories: List<CategoryEntity>?
) {
    if (includeLive) {
        // A null list becomes an empty one, so category staging and apply still run whenever live
        // is included.
        stageCategories(providerId, sessionId, liveCategories.orEmpty())
        applyCategories(providerId, sessionId, "LIVE")
        applyChannels(providerId, sessionId)
    }
    if (includeMovies) {
        stageCategories(providerId, sessionId, movieCategories.orEmpty())
        applyCategories(providerId, sessionId, "MOVIE")
        applyMovies(providerId, sessionId)
    }
}
