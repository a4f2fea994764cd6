package com.landerel.domain.model

/**
 * A user-made group of favorites of one content type; shown as a category with id -id.
 */
data class VirtualGroup(
    val id: Long,
    val name: String,
    val contentType: ContentType,
    val position: Int = 0
)
