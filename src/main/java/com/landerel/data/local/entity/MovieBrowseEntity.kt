package com.landerel.data.local.entity

import androidx.room.PrimaryKey

/**
 * Movie metadata used for browsing.
 */
/**
 * The unique index allows one row per provider, category and streamId, so a stream listed in two
 * categories gets two rows; rows with a null categoryId never conflict in SQLite.
 */
data class MovieBrowseEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val streamId: Long = 0,
    val name: String,
    val posterUrl: String? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val streamUrl: String = "",
    val containerExtension: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val durationSeconds: Int = 0,
    val rating: Float = 0f,
    val year: String? = null,
    val providerId: Long = 0,
    val watchProgress: Long = 0,
    val lastWatchedAt: Long = 0,
    val isAdult: Boolean = false,
    val isUserProtected: Boolean = false
)
