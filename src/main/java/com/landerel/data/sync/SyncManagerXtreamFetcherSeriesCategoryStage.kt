/*
 * Runs one series category request through executeXtreamRequest under the CATEGORY stage of the
 * adaptive sync policy. This keeps the request's stage apart from the paged and heavy requests.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamFetcher.fetchSeriesCategoryStage(
    provider: Provider,
    category: XtreamCategory,
): List<XtreamSeriesItem> =
    xtreamSupport.executeXtreamRequest(
        providerId = provider.id,
        stage = XtreamAdaptiveSyncPolicy.Stage.CATEGORY,
        block = {
            fetchSeriesCategoryRequest(provider, category)
        },
    )
