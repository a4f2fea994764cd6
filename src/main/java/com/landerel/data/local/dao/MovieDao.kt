/*
 * Serves a provider's movies as MovieBrowseEntity rows through Room Flows for listings, search,
 * counts and home rows, and bulk-inserts movies fetched per category. Every read goes through
 * BROWSE_COLUMNS, which renames title and poster and computes isUserProtected from PROTECTED. A
 * movie therefore reads as protected when it is flagged itself or sits in a MOVIE category locked
 * in categories. The Unprotected list and count filter on that same expression, so both leave out
 * the same movies.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.landerel.data.local.entity.CategoryCount
import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.local.entity.MovieEntity
import kotlinx.coroutines.flow.Flow

/** A movie is protected on its own or by its category's PIN lock. */
private const val PROTECTED =
    "(isUserProtected OR categoryId IN (SELECT c.categoryId FROM categories c " +
        "WHERE c.providerId = movies.providerId AND c.type = 'MOVIE' AND c.isUserProtected = 1))"

/** Columns of movies read as a MovieBrowseEntity. */
private const val BROWSE_COLUMNS =
    "id, streamId, title AS name, poster AS posterUrl, categoryId, categoryName, streamUrl, " +
        "containerExtension, genre, releaseDate, durationSeconds, rating, year, providerId, " +
        "watchProgress, lastWatchedAt, isAdult, $PROTECTED AS isUserProtected"

@Dao
interface MovieDao {
    @Query("SELECT $BROWSE_COLUMNS FROM movies WHERE providerId = :providerId ORDER BY id")
    fun getByProvider(providerId: Long): Flow<List<MovieBrowseEntity>>

    /**
     * Locking a category hides its movies here without changing any movie row. Unlocking it brings
     * them back on the next emission.
     */
    @Query("SELECT $BROWSE_COLUMNS FROM movies WHERE providerId = :providerId AND NOT $PROTECTED ORDER BY id")
    fun getByProviderUnprotected(providerId: Long): Flow<List<MovieBrowseEntity>>

    @Query("SELECT $BROWSE_COLUMNS FROM movies WHERE providerId = :providerId AND categoryId = :categoryId ORDER BY id")
    fun getByCategory(providerId: Long, categoryId: Long): Flow<List<MovieBrowseEntity>>

    /** The first [limit] movies of a category, best rated first. */
    @Query(
        "SELECT $BROWSE_COLUMNS FROM movies WHERE providerId = :providerId AND categoryId = :categoryId " +
            "ORDER BY rating DESC, id LIMIT :limit"
    )
    /**
     * Equal ratings fall back to id, so the preview order is stable. In SQLite, a limit of 0 gives
     * an empty list and a negative limit means no limit.
     */
    fun getByCategoryPreview(providerId: Long, categoryId: Long, limit: Int): Flow<List<MovieBrowseEntity>>

    /**
     * Rows come in table order and unknown ids are skipped. Callers that need the ids' order must
     * sort the result.
     */
    @Query("SELECT $BROWSE_COLUMNS FROM movies WHERE id IN (:ids)")
    fun getByIds(ids: List<Long>): Flow<List<MovieBrowseEntity>>

    @Query("SELECT $BROWSE_COLUMNS FROM movies WHERE providerId = :providerId ORDER BY rating DESC, id LIMIT :limit")
    fun getTopRated(providerId: Long, limit: Int): Flow<List<MovieBrowseEntity>>

    /** The most recently added movies (row ids grow as sync adds movies). */
    @Query("SELECT $BROWSE_COLUMNS FROM movies WHERE providerId = :providerId ORDER BY id DESC LIMIT :limit")
    fun getFresh(providerId: Long, limit: Int): Flow<List<MovieBrowseEntity>>

    /**
     * Substring match on title; an empty query matches every movie of the provider.
     */
    @Query("SELECT $BROWSE_COLUMNS FROM movies WHERE providerId = :providerId AND title LIKE '%' || :query || '%' ORDER BY id")
    fun search(providerId: Long, query: String): Flow<List<MovieBrowseEntity>>

    @Query("SELECT COUNT(*) FROM movies WHERE providerId = :providerId")
    fun getCount(providerId: Long): Flow<Int>

    @Query("SELECT COUNT(*) FROM movies WHERE providerId = :providerId AND NOT $PROTECTED")
    fun getCountUnprotected(providerId: Long): Flow<Int>

    @Query(
        "SELECT categoryId, COUNT(*) AS item_count FROM movies " +
            "WHERE providerId = :providerId AND categoryId IS NOT NULL GROUP BY categoryId"
    )
    /**
     * Movies with no category are left out. A category that has no movies gets no row.
     */
    fun getCategoryCounts(providerId: Long): Flow<List<CategoryCount>>

    @Query("SELECT COUNT(*) FROM movies WHERE providerId = :providerId AND categoryId = :categoryId")
    suspend fun countByCategory(providerId: Long, categoryId: Long): Int

    /** Adds movies fetched for one category; rows already stored are kept. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(movies: List<MovieEntity>)
}
