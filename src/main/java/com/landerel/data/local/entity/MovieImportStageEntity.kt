package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A movie staged by a sync session; applying the session replaces the provider's movies.
 */
@Entity(
    tableName = "movie_import_stage",
    indices = [Index("providerId", "sessionId")]
)
data class MovieImportStageEntity(
    @PrimaryKey(autoGenerate = true) val stageId: Long = 0,
    val sessionId: Long,
    val providerId: Long,
    val streamId: Long,
    val title: String,
    val poster: String? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val streamUrl: String = "",
    val containerExtension: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val durationSeconds: Int = 0,
    val rating: Float = 0f,
    val year: String? = null,
    val isAdult: Boolean = false
)
