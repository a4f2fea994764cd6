/*
 * Applies already-staged movie categories and then movies, and applies categories only when a
 * non-null list, even an empty one, is passed.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.CategoryEntity

internal suspend fun SyncCatalogStore.replaceMovieCatalog(
    providerId: Long,
    sessionId: Long,
    categories: List<CategoryEntity>?
) {
    if (categories != null) applyCategories(providerId, sessionId, "MOVIE")
    applyMovies(providerId, sessionId)
}
