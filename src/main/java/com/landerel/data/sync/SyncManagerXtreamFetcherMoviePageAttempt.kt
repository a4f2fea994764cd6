/*
 * Wraps the movie page stage in the transient-error retry for the provider, so each retry repeats
 * the staged request.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamStream
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamFetcher.fetchMoviePageAttempt(
    provider: Provider,
    page: Int,
): List<XtreamStream> =
    xtreamSupport.retryXtreamCatalogTransient(provider.id, operation = {
        fetchMoviePageStage(provider, page)
    })
