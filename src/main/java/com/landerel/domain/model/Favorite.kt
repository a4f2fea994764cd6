package com.landerel.domain.model

data class Favorite(
    val id: Long = 0,
    val contentId: Long,
    val contentType: ContentType,
    val position: Int = 0,
    /** Null for the global favorites list, otherwise the custom group's id. */
    val groupId: Long? = null,
    val addedAt: Long = 0
)
