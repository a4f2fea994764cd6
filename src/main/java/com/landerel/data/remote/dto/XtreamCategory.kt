package com.landerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Category object returned by the Xtream API. */
@Serializable
data class XtreamCategory(
    @SerialName("category_id")   @Serializable(LenientStringSerializer::class) val categoryId: String = "0",
    @SerialName("category_name") @Serializable(LenientStringSerializer::class) val categoryName: String = "",
    /** Defaults to 0 when parent_id is absent. */
    @SerialName("parent_id")     @Serializable(LenientIntSerializer::class)    val parentId: Int = 0,
    /** Adult flag; null = unspecified. */
    @SerialName("is_adult")      @Serializable(LenientNullableBooleanSerializer::class) val isAdult: Boolean? = null,
)
