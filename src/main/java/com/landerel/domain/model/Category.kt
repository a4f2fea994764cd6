package com.landerel.domain.model

/**
 * A provider category, or a virtual one (favorites, recent, custom group) with a negative id.
 */
data class Category(
    val id: Long,
    val name: String,
    val type: ContentType,
    /** Category id on the provider side; combined categories get a synthetic one. */
    val providerCategoryId: Long? = null,
    val count: Int = 0,
    val isVirtual: Boolean = false,
    val isAdult: Boolean = false,
    val isUserProtected: Boolean = false
)
