/*
 * Retries one series category fetch on transient errors. Each attempt reruns the CATEGORY-stage
 * request, so the stage wrapper applies to every retry.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamFetcher.fetchSeriesCategoryAttempt(
    provider: Provider,
    category: XtreamCategory,
): List<XtreamSeriesItem> =
    xtreamSupport.retryXtreamCatalogTransient(provider.id, operation = {
        fetchSeriesCategoryStage(provider, category)
    })
