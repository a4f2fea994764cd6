package com.landerel.domain.model

/**
 * A playable stream as handed to the player.
 */
data class StreamInfo(
    val url: String,
    val title: String? = null
)
