package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A movie row as sync writes it; browse queries read it as MovieBrowseEntity (title AS name,
 * poster AS posterUrl).
 */
@Entity(
    tableName = "movies",
    indices = [
        Index(value = ["providerId", "categoryId", "streamId"], unique = true),
        Index("categoryId"),
        Index("providerId")
    ]
)
data class MovieEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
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
    val watchProgress: Long = 0,
    val lastWatchedAt: Long = 0,
    val isAdult: Boolean = false,
    val isUserProtected: Boolean = false
)
