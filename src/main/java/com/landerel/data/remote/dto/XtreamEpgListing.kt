package com.landerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One programme of get_short_epg; title and description are usually base64. */
@Serializable
data class XtreamEpgListing(
    @SerialName("title") @Serializable(LenientStringSerializer::class) val title: String = "",
    @SerialName("description") @Serializable(LenientNullableStringSerializer::class) val description: String? = null,
    @SerialName("channel_id") @Serializable(LenientNullableStringSerializer::class) val channelId: String? = null,
    /** Epoch seconds. */
    @SerialName("start_timestamp") @Serializable(LenientLongSerializer::class) val startTimestamp: Long = 0,
    /** Epoch seconds. */
    @SerialName("stop_timestamp") @Serializable(LenientLongSerializer::class) val stopTimestamp: Long = 0,
)
