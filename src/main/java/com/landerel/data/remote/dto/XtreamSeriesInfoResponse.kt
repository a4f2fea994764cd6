/*
 * Bundles series info, string-keyed episode lists and seasons into one decoded response.
 */
package com.landerel.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoding uses a custom serializer instead of the generated one.
 */
@Serializable(with = XtreamSeriesInfoResponseSerializer::class)
data class XtreamSeriesInfoResponse(
    val info: XtreamSeriesItem? = null,
    val episodes: Map<String, List<XtreamEpisode>> = emptyMap(),
    val seasons: List<XtreamSeason> = emptyList()
)
