/*
 * Wraps the direct category fetch in executeXtreamRequest at the LIGHTWEIGHT stage for the
 * provider's id; the attempt function calls this inside its retry block.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamSeriesStrategy.fetchSeriesCategoriesLightweight(
    provider: Provider,
): List<XtreamCategory> {
    return xtreamSupport.executeXtreamRequest(
        providerId = provider.id,
        stage = XtreamAdaptiveSyncPolicy.Stage.LIGHTWEIGHT,
    ) {
        fetchSeriesCategories(provider)
    }
}
