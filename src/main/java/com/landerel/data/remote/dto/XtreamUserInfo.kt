package com.landerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XtreamUserInfo(
    /** 1 when the credentials were accepted. */
    @SerialName("auth") @Serializable(LenientIntSerializer::class) val auth: Int = 0,
    @SerialName("status") @Serializable(LenientNullableStringSerializer::class) val status: String? = null,
    /** Epoch seconds; null when the account does not expire. */
    @SerialName("exp_date") @Serializable(LenientNullableStringSerializer::class) val expDate: String? = null,
    @SerialName("max_connections") @Serializable(LenientIntSerializer::class) val maxConnections: Int = 1,
)
