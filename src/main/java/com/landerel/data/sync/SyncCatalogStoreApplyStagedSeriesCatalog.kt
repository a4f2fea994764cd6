/*
 * Applies staged series data for one provider and session, with categories before series.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.CategoryEntity

internal suspend fun SyncCatalogStore.applyStagedSeriesCatalog(
    providerId: Long,
    sessionId: Long,
    categories: List<CategoryEntity>?
) {
    categories?.let { stageCategories(providerId, sessionId, it) }
    // A null list skips both category steps, but an empty list still runs them.
    if (categories != null) applyCategories(providerId, sessionId, "SERIES")
    applySeries(providerId, sessionId)
}
