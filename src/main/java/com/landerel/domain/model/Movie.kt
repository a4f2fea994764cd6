/*
 * A movie of a provider's library with its playback URL and per-user state: watch progress,
 * last-watched time, parental flags and favourite flag.
 */
package com.landerel.domain.model

/**
 * id is the app's own id, separate from the provider-side streamId; numbers default to zero and
 * text to null.
 */
data class Movie(
    val id: Long = 0,
    /** Stream id on the provider side. */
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
    val isUserProtected: Boolean = false,
    val isFavorite: Boolean = false
)
