package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A series staged by a sync session; applying the session replaces the provider's series.
 */
@Entity(
    tableName = "series_import_stage",
    indices = [Index("providerId", "sessionId")]
)
data class SeriesImportStageEntity(
    @PrimaryKey(autoGenerate = true) val stageId: Long = 0,
    val sessionId: Long,
    val providerId: Long,
    val seriesId: Long,
    val name: String,
    val posterUrl: String? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val rating: Float = 0f,
    val lastModified: Long = 0,
    val isAdult: Boolean = false
)
