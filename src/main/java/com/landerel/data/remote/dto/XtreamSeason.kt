/*
 * Holds one season entry decoded from JSON; SerialName maps the snake_case keys, and each field
 * uses a lenient serializer.
 */
package com.landerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes to 0, empty text or null.
 */
@Serializable
data class XtreamSeason(
    @SerialName("season_number") @Serializable(LenientIntSerializer::class) val seasonNumber: Int = 0,
    @SerialName("name") @Serializable(LenientStringSerializer::class) val name: String = "",
    @SerialName("cover") @Serializable(LenientNullableStringSerializer::class) val cover: String? = null,
    @SerialName("air_date") @Serializable(LenientNullableStringSerializer::class) val airDate: String? = null,
    @SerialName("episode_count") @Serializable(LenientIntSerializer::class) val episodeCount: Int = 0
)
