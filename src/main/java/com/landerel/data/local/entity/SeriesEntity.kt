package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A series row; browse queries read it as SeriesBrowseEntity.
 */
@Entity(
    tableName = "series",
    indices = [
        Index(value = ["providerId", "categoryId", "seriesId"], unique = true),
        Index("categoryId"),
        Index("providerId")
    ]
)
data class SeriesEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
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
    val isAdult: Boolean = false,
    val isUserProtected: Boolean = false
)
