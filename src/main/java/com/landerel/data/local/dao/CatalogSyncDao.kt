package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.landerel.data.local.entity.CategoryImportStageEntity
import com.landerel.data.local.entity.ChannelImportStageEntity
import com.landerel.data.local.entity.MovieImportStageEntity
import com.landerel.data.local.entity.SeriesImportStageEntity

/**
 * Catalogue staging for sync. A sync session stages rows under its session id, then one apply per
 * section replaces the provider's rows with the staged ones in one transaction and clears the
 * stage. Rows that stay keep their id, so favorites and history keep pointing at them.
 */
@Dao
abstract class CatalogSyncDao {
    @Insert
    abstract suspend fun insertChannelStages(entities: List<ChannelImportStageEntity>)

    @Insert
    abstract suspend fun insertMovieStages(entities: List<MovieImportStageEntity>)

    @Insert
    abstract suspend fun insertSeriesStages(entities: List<SeriesImportStageEntity>)

    @Insert
    abstract suspend fun insertCategoryStages(entities: List<CategoryImportStageEntity>)

    /** [type] is a ContentType name: "LIVE", "MOVIE" or "SERIES". */
    @Transaction
    open suspend fun applyCategories(providerId: Long, sessionId: Long, type: String) {
        deleteUnstagedCategories(providerId, sessionId, type)
        copyStagedCategories(providerId, sessionId, type)
        clearCategoryStage(providerId, sessionId, type)
    }

    @Transaction
    open suspend fun applyChannels(providerId: Long, sessionId: Long) {
        deleteUnstagedChannels(providerId, sessionId)
        copyStagedChannels(providerId, sessionId)
        clearChannelStage(providerId, sessionId)
    }

    @Transaction
    open suspend fun applyMovies(providerId: Long, sessionId: Long) {
        deleteUnstagedMovies(providerId, sessionId)
        copyStagedMovies(providerId, sessionId)
        clearMovieStage(providerId, sessionId)
    }

    @Transaction
    open suspend fun applySeries(providerId: Long, sessionId: Long) {
        deleteUnstagedSeries(providerId, sessionId)
        copyStagedSeries(providerId, sessionId)
        clearSeriesStage(providerId, sessionId)
    }

    /** Drops every staged row of the provider, e.g. after a failed sync. */
    @Transaction
    open suspend fun clearStages(providerId: Long) {
        clearChannelStages(providerId)
        clearMovieStages(providerId)
        clearSeriesStages(providerId)
        clearCategoryStages(providerId)
    }

    @Query(
        "DELETE FROM categories WHERE providerId = :providerId AND type = :type AND NOT EXISTS " +
            "(SELECT 1 FROM category_import_stage s WHERE s.providerId = :providerId AND s.sessionId = :sessionId " +
            "AND s.type = :type AND s.categoryId = categories.categoryId)"
    )
    abstract suspend fun deleteUnstagedCategories(providerId: Long, sessionId: Long, type: String)

    @Query(
        "INSERT OR REPLACE INTO categories (providerId, type, categoryId, name, parentId, isAdult, isUserProtected) " +
            "SELECT s.providerId, s.type, s.categoryId, s.name, s.parentId, s.isAdult, " +
            "COALESCE(c.isUserProtected, s.isUserProtected) FROM category_import_stage s " +
            "LEFT JOIN categories c ON c.providerId = s.providerId AND c.type = s.type AND c.categoryId = s.categoryId " +
            "WHERE s.providerId = :providerId AND s.sessionId = :sessionId AND s.type = :type ORDER BY s.stageId"
    )
    abstract suspend fun copyStagedCategories(providerId: Long, sessionId: Long, type: String)

    @Query("DELETE FROM category_import_stage WHERE providerId = :providerId AND sessionId = :sessionId AND type = :type")
    abstract suspend fun clearCategoryStage(providerId: Long, sessionId: Long, type: String)

    @Query(
        "DELETE FROM channels WHERE providerId = :providerId AND streamId NOT IN " +
            "(SELECT streamId FROM channel_import_stage WHERE providerId = :providerId AND sessionId = :sessionId)"
    )
    abstract suspend fun deleteUnstagedChannels(providerId: Long, sessionId: Long)

    @Query(
        "INSERT OR REPLACE INTO channels (id, providerId, streamId, name, logo, groupTitle, categoryId, " +
            "categoryName, streamUrl, epgChannelId, number, tvChannelNumber, catchupEnabled, catchupDays, " +
            "catchupSource, isAdult, errorCount) " +
            "SELECT c.id, s.providerId, s.streamId, s.name, s.logo, s.groupTitle, s.categoryId, s.categoryName, " +
            "s.streamUrl, s.epgChannelId, s.number, s.tvChannelNumber, s.catchupEnabled, s.catchupDays, " +
            "s.catchupSource, s.isAdult, COALESCE(c.errorCount, 0) FROM channel_import_stage s " +
            "LEFT JOIN channels c ON c.providerId = s.providerId AND c.streamId = s.streamId " +
            "WHERE s.providerId = :providerId AND s.sessionId = :sessionId ORDER BY s.stageId"
    )
    abstract suspend fun copyStagedChannels(providerId: Long, sessionId: Long)

    @Query("DELETE FROM channel_import_stage WHERE providerId = :providerId AND sessionId = :sessionId")
    abstract suspend fun clearChannelStage(providerId: Long, sessionId: Long)

    @Query(
        "DELETE FROM movies WHERE providerId = :providerId AND NOT EXISTS " +
            "(SELECT 1 FROM movie_import_stage s WHERE s.providerId = :providerId AND s.sessionId = :sessionId " +
            "AND s.streamId = movies.streamId AND s.categoryId IS movies.categoryId)"
    )
    abstract suspend fun deleteUnstagedMovies(providerId: Long, sessionId: Long)

    @Query(
        "INSERT OR REPLACE INTO movies (id, providerId, streamId, title, poster, categoryId, categoryName, " +
            "streamUrl, containerExtension, genre, releaseDate, durationSeconds, rating, year, watchProgress, " +
            "lastWatchedAt, isAdult, isUserProtected) " +
            "SELECT m.id, s.providerId, s.streamId, s.title, s.poster, s.categoryId, s.categoryName, s.streamUrl, " +
            "s.containerExtension, s.genre, s.releaseDate, s.durationSeconds, s.rating, s.year, " +
            "COALESCE(m.watchProgress, 0), COALESCE(m.lastWatchedAt, 0), s.isAdult, COALESCE(m.isUserProtected, 0) " +
            "FROM movie_import_stage s LEFT JOIN movies m ON m.providerId = s.providerId " +
            "AND m.streamId = s.streamId AND m.categoryId IS s.categoryId " +
            "WHERE s.providerId = :providerId AND s.sessionId = :sessionId ORDER BY s.stageId"
    )
    abstract suspend fun copyStagedMovies(providerId: Long, sessionId: Long)

    @Query("DELETE FROM movie_import_stage WHERE providerId = :providerId AND sessionId = :sessionId")
    abstract suspend fun clearMovieStage(providerId: Long, sessionId: Long)

    @Query(
        "DELETE FROM series WHERE providerId = :providerId AND NOT EXISTS " +
            "(SELECT 1 FROM series_import_stage s WHERE s.providerId = :providerId AND s.sessionId = :sessionId " +
            "AND s.seriesId = series.seriesId AND s.categoryId IS series.categoryId)"
    )
    abstract suspend fun deleteUnstagedSeries(providerId: Long, sessionId: Long)

    @Query(
        "INSERT OR REPLACE INTO series (id, providerId, seriesId, name, posterUrl, categoryId, categoryName, " +
            "genre, releaseDate, rating, lastModified, isAdult, isUserProtected) " +
            "SELECT e.id, s.providerId, s.seriesId, s.name, s.posterUrl, s.categoryId, s.categoryName, s.genre, " +
            "s.releaseDate, s.rating, s.lastModified, s.isAdult, COALESCE(e.isUserProtected, 0) " +
            "FROM series_import_stage s LEFT JOIN series e ON e.providerId = s.providerId " +
            "AND e.seriesId = s.seriesId AND e.categoryId IS s.categoryId " +
            "WHERE s.providerId = :providerId AND s.sessionId = :sessionId ORDER BY s.stageId"
    )
    abstract suspend fun copyStagedSeries(providerId: Long, sessionId: Long)

    @Query("DELETE FROM series_import_stage WHERE providerId = :providerId AND sessionId = :sessionId")
    abstract suspend fun clearSeriesStage(providerId: Long, sessionId: Long)

    @Query("DELETE FROM channel_import_stage WHERE providerId = :providerId")
    abstract suspend fun clearChannelStages(providerId: Long)

    @Query("DELETE FROM movie_import_stage WHERE providerId = :providerId")
    abstract suspend fun clearMovieStages(providerId: Long)

    @Query("DELETE FROM series_import_stage WHERE providerId = :providerId")
    abstract suspend fun clearSeriesStages(providerId: Long)

    @Query("DELETE FROM category_import_stage WHERE providerId = :providerId")
    abstract suspend fun clearCategoryStages(providerId: Long)
}
