package com.landerel.data.local.entity

/**
 * Lightweight series cache entity for browse UI.
 */
data class SeriesBrowseEntity(
    val id: Long = 0,
    val seriesId: Long = 0,
    val name: String,
    val posterUrl: String? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val rating: Float = 0f,
    val lastModified: Long = 0,
    val providerId: Long = 0,
    val isAdult: Boolean = false,
    val isUserProtected: Boolean = false
)
