/*
 * Runs one series page request through executeXtreamRequest under the PAGED stage. The retry
 * wrapper calls this once per attempt.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamFetcher.fetchSeriesPageStage(
    provider: Provider,
    page: Int,
): List<XtreamSeriesItem> =
    xtreamSupport.executeXtreamRequest(
        providerId = provider.id,
        stage = XtreamAdaptiveSyncPolicy.Stage.PAGED,
        block = {
            fetchSeriesPageRequest(provider, page)
        },
    )
