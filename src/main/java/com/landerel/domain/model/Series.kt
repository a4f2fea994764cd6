package com.landerel.domain.model

data class Series(
    val id: Long = 0,
    /** Series id on the provider side. */
    val seriesId: Long = 0,
    val name: String,
    val posterUrl: String? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val rating: Float = 0f,
    /** Epoch ms of the provider's last change to the series. */
    val lastModified: Long = 0,
    val providerId: Long = 0,
    val isAdult: Boolean = false,
    val isUserProtected: Boolean = false,
    val isFavorite: Boolean = false,
    /** Filled only by a details lookup, sorted by season number. */
    val seasons: List<Season> = emptyList()
)
