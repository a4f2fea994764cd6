package com.landerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A series of get_series, also the `info` of get_series_info. */
@Serializable
data class XtreamSeriesItem(
    @SerialName("series_id") @Serializable(LenientLongSerializer::class) val seriesId: Long = 0,
    @SerialName("name") @Serializable(LenientStringSerializer::class) val name: String = "",
    @SerialName("cover") @Serializable(LenientNullableStringSerializer::class) val cover: String? = null,
    @SerialName("category_id") @Serializable(LenientNullableStringSerializer::class) val categoryId: String? = null,
    @SerialName("genre") @Serializable(LenientNullableStringSerializer::class) val genre: String? = null,
    @SerialName("releaseDate") @Serializable(LenientNullableStringSerializer::class) val releaseDate: String? = null,
    @SerialName("rating") @Serializable(LenientNullableStringSerializer::class) val rating: String? = null,
    /** Epoch seconds. */
    @SerialName("last_modified") @Serializable(LenientLongSerializer::class) val lastModified: Long = 0,
)
