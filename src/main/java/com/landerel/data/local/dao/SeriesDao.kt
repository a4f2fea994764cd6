/*
 * Serves a provider's series as SeriesBrowseEntity rows through Room Flows for listings, search,
 * counts and home rows, and bulk-inserts series fetched per category. Every read goes through
 * BROWSE_COLUMNS, whose isUserProtected comes from PROTECTED. A series therefore reads as
 * protected when it is flagged itself or sits in a SERIES category locked in categories. The
 * Unprotected list and count filter on that same expression, so both leave out the same series.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.landerel.data.local.entity.CategoryCount
import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.local.entity.SeriesEntity
import kotlinx.coroutines.flow.Flow

/** A series is protected on its own or by its category's PIN lock. */
private const val PROTECTED =
    "(isUserProtected OR categoryId IN (SELECT c.categoryId FROM categories c " +
        "WHERE c.providerId = series.providerId AND c.type = 'SERIES' AND c.isUserProtected = 1))"

/** Columns of series read as a SeriesBrowseEntity. */
private const val BROWSE_COLUMNS =
    "id, seriesId, name, posterUrl, categoryId, categoryName, genre, releaseDate, rating, lastModified, " +
        "providerId, isAdult, $PROTECTED AS isUserProtected"

@Dao
interface SeriesDao {
    @Query("SELECT $BROWSE_COLUMNS FROM series WHERE providerId = :providerId ORDER BY id")
    fun getByProvider(providerId: Long): Flow<List<SeriesBrowseEntity>>

    /**
     * Locking a category hides its series here without changing any series row. Unlocking it
     * brings them back on the next emission.
     */
    @Query("SELECT $BROWSE_COLUMNS FROM series WHERE providerId = :providerId AND NOT $PROTECTED ORDER BY id")
    fun getByProviderUnprotected(providerId: Long): Flow<List<SeriesBrowseEntity>>

    @Query("SELECT $BROWSE_COLUMNS FROM series WHERE providerId = :providerId AND categoryId = :categoryId ORDER BY id")
    fun getByCategory(providerId: Long, categoryId: Long): Flow<List<SeriesBrowseEntity>>

    /** The first [limit] series of a category, best rated first. */
    @Query(
        "SELECT $BROWSE_COLUMNS FROM series WHERE providerId = :providerId AND categoryId = :categoryId " +
            "ORDER BY rating DESC, id LIMIT :limit"
    )
    /**
     * Equal ratings fall back to id, so the preview order is stable. In SQLite, a limit of 0 gives
     * an empty list and a negative limit means no limit.
     */
    fun getByCategoryPreview(providerId: Long, categoryId: Long, limit: Int): Flow<List<SeriesBrowseEntity>>

    /**
     * Rows come in table order and unknown ids are skipped. Callers that need the ids' order must
     * sort the result.
     */
    @Query("SELECT $BROWSE_COLUMNS FROM series WHERE id IN (:ids)")
    fun getByIds(ids: List<Long>): Flow<List<SeriesBrowseEntity>>

    /**
     * Returns null when no series has this id. Unlike the Flows, this is a one-off read.
     */
    @Query("SELECT $BROWSE_COLUMNS FROM series WHERE id = :id")
    suspend fun getById(id: Long): SeriesBrowseEntity?

    @Query("SELECT $BROWSE_COLUMNS FROM series WHERE providerId = :providerId ORDER BY rating DESC, id LIMIT :limit")
    fun getTopRated(providerId: Long, limit: Int): Flow<List<SeriesBrowseEntity>>

    /** The most recently updated series. */
    @Query("SELECT $BROWSE_COLUMNS FROM series WHERE providerId = :providerId ORDER BY lastModified DESC, id DESC LIMIT :limit")
    fun getFresh(providerId: Long, limit: Int): Flow<List<SeriesBrowseEntity>>

    /**
     * Substring match on name, ignoring ASCII case; an empty query matches every series of the
     * provider.
     */
    @Query("SELECT $BROWSE_COLUMNS FROM series WHERE providerId = :providerId AND name LIKE '%' || :query || '%' ORDER BY id")
    fun search(providerId: Long, query: String): Flow<List<SeriesBrowseEntity>>

    @Query("SELECT COUNT(*) FROM series WHERE providerId = :providerId")
    fun getCount(providerId: Long): Flow<Int>

    @Query("SELECT COUNT(*) FROM series WHERE providerId = :providerId AND NOT $PROTECTED")
    fun getCountUnprotected(providerId: Long): Flow<Int>

    @Query(
        "SELECT categoryId, COUNT(*) AS item_count FROM series " +
            "WHERE providerId = :providerId AND categoryId IS NOT NULL GROUP BY categoryId"
    )
    /**
     * Series with no category are left out. A category that has no series gets no row.
     */
    fun getCategoryCounts(providerId: Long): Flow<List<CategoryCount>>

    /**
     * Counts one category's series once. Series with no category never match.
     */
    @Query("SELECT COUNT(*) FROM series WHERE providerId = :providerId AND categoryId = :categoryId")
    suspend fun countByCategory(providerId: Long, categoryId: Long): Int

    /** Adds series fetched for one category; rows already stored are kept. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(series: List<SeriesEntity>)
}
