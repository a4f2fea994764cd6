/*
 * Retries one series page on transient errors. Each attempt reruns the PAGED-stage request for the
 * same page number.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamFetcher.fetchSeriesPageAttempt(
    provider: Provider,
    page: Int,
): List<XtreamSeriesItem> =
    xtreamSupport.retryXtreamCatalogTransient(provider.id, operation = {
        fetchSeriesPageStage(provider, page)
    })
