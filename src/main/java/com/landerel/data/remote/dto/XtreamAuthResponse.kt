package com.landerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer of player_api.php without an action (login). */
@Serializable
data class XtreamAuthResponse(
    @SerialName("user_info") val userInfo: XtreamUserInfo? = null,
)
