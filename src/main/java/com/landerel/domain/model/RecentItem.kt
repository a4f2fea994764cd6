/*
 * One recently watched item, identified by content id and type.
 */
package com.landerel.domain.model

data class RecentItem(
    val contentId: Long,
    val contentType: ContentType,
    val lastWatchedAt: Long = 0
)
