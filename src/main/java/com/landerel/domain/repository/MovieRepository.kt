package com.landerel.domain.repository

import com.landerel.domain.model.Category
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PagedResult
import kotlinx.coroutines.flow.Flow

/** Movie library; at parental level 2 protected titles and categories are left out. */
interface MovieRepository {
    fun getMovies(providerId: Long): Flow<List<Movie>>

    fun getMoviesByIds(ids: List<Long>): Flow<List<Movie>>

    fun getCategories(providerId: Long): Flow<List<Category>>

    fun getCategoryItemCounts(providerId: Long): Flow<Map<Long, Int>>

    fun getLibraryCount(providerId: Long): Flow<Int>

    /** Up to [limitPerCategory] movies for each of [categoryIds], keyed by category id. */
    fun getCategoryPreviewRows(
        providerId: Long,
        categoryIds: List<Long>,
        limitPerCategory: Int
    ): Flow<Map<Long, List<Movie>>>

    fun getTopRatedPreview(providerId: Long, limit: Int): Flow<List<Movie>>

    fun getFreshPreview(providerId: Long, limit: Int): Flow<List<Movie>>

    fun searchMovies(providerId: Long, query: String): Flow<List<Movie>>

    /** One page of the library after search, filter and sort. */
    fun browseMovies(query: LibraryBrowseQuery): Flow<PagedResult<Movie>>
}
