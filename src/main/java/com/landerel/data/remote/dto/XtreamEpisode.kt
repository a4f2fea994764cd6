package com.landerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** An episode of get_series_info; `info` (duration_secs, plot, movie_image) is an object or an empty array. */
@Serializable
data class XtreamEpisode(
    @SerialName("id") @Serializable(LenientLongSerializer::class) val id: Long = 0,
    @SerialName("episode_num") @Serializable(LenientIntSerializer::class) val episodeNum: Int = 0,
    @SerialName("title") @Serializable(LenientStringSerializer::class) val title: String = "",
    @SerialName("container_extension") @Serializable(LenientNullableStringSerializer::class) val containerExtension: String? = null,
    @SerialName("season") @Serializable(LenientIntSerializer::class) val season: Int = 0,
    @SerialName("info") val info: JsonElement? = null,
)
