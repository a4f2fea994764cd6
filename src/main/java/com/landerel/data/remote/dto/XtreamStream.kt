package com.landerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A live or VOD stream of get_live_streams / get_vod_streams. */
@Serializable
data class XtreamStream(
    @SerialName("num") @Serializable(LenientIntSerializer::class) val num: Int = 0,
    @SerialName("name") @Serializable(LenientStringSerializer::class) val name: String = "",
    @SerialName("stream_id") @Serializable(LenientLongSerializer::class) val streamId: Long = 0,
    @SerialName("stream_icon") @Serializable(LenientNullableStringSerializer::class) val streamIcon: String? = null,
    @SerialName("epg_channel_id") @Serializable(LenientNullableStringSerializer::class) val epgChannelId: String? = null,
    @SerialName("category_id") @Serializable(LenientNullableStringSerializer::class) val categoryId: String? = null,
    @SerialName("tv_archive") @Serializable(LenientIntSerializer::class) val tvArchive: Int = 0,
    @SerialName("tv_archive_duration") @Serializable(LenientIntSerializer::class) val tvArchiveDuration: Int = 0,
    @SerialName("container_extension") @Serializable(LenientNullableStringSerializer::class) val containerExtension: String? = null,
    @SerialName("rating") @Serializable(LenientNullableStringSerializer::class) val rating: String? = null,
    @SerialName("genre") @Serializable(LenientNullableStringSerializer::class) val genre: String? = null,
    @SerialName("year") @Serializable(LenientNullableStringSerializer::class) val year: String? = null,
    @SerialName("is_adult") @Serializable(LenientNullableBooleanSerializer::class) val isAdult: Boolean? = null,
)
