/*
 * A series episode with its stream URL; duration is in seconds and defaults to 0.
 */
package com.landerel.domain.model

data class Episode(
    val id: Long,
    val title: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val containerExtension: String? = null,
    val streamUrl: String = "",
    val durationSeconds: Int = 0,
    val plot: String? = null,
    val imageUrl: String? = null
)
