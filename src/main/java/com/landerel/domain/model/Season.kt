/*
 * One season of a series with its episodes, filled by a details lookup.
 */
package com.landerel.domain.model

data class Season(
    val seasonNumber: Int,
    val name: String = "",
    val airDate: String? = null,
    val episodeCount: Int = 0,
    val episodes: List<Episode> = emptyList()
)
