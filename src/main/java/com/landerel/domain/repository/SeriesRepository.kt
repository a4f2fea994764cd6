package com.landerel.domain.repository

import com.landerel.domain.model.Category
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.PagedResult
import com.landerel.domain.model.Result
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow

/** Series library; at parental level 2 protected titles and categories are left out. */
interface SeriesRepository {
    fun getSeries(providerId: Long): Flow<List<Series>>

    fun getSeriesByIds(ids: List<Long>): Flow<List<Series>>

    fun getCategories(providerId: Long): Flow<List<Category>>

    fun getCategoryItemCounts(providerId: Long): Flow<Map<Long, Int>>

    fun getLibraryCount(providerId: Long): Flow<Int>

    /** Up to [limitPerCategory] series for each of [categoryIds], keyed by category id. */
    fun getCategoryPreviewRows(
        providerId: Long,
        categoryIds: List<Long>,
        limitPerCategory: Int
    ): Flow<Map<Long, List<Series>>>

    fun getTopRatedPreview(providerId: Long, limit: Int): Flow<List<Series>>

    fun getFreshPreview(providerId: Long, limit: Int): Flow<List<Series>>

    fun searchSeries(providerId: Long, query: String): Flow<List<Series>>

    /** One page of the library after search, filter and sort. */
    fun browseSeries(query: LibraryBrowseQuery): Flow<PagedResult<Series>>

    /** The series (by row id) with its seasons and episodes, sorted by number, from the server. */
    suspend fun getSeriesDetails(seriesId: Long): Result<Series>
}
