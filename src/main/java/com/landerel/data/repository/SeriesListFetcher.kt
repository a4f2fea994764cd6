/*
 * Fetches the series list for one fixed category from the Xtream provider and returns its Result
 * unchanged.
 */
package com.landerel.data.repository

import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Result
import com.landerel.domain.model.Series

/**
 * Series list fetcher.
 */
internal class SeriesListFetcher(
    private val xtreamProvider: XtreamProvider,
    private val categoryId: Long,
) {
    /**
     * Each call asks the provider anew with the stored categoryId.
     */
    suspend operator fun invoke(): Result<List<Series>> = xtreamProvider.getSeriesList(categoryId)
}
