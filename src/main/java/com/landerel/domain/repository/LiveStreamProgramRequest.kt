package com.landerel.domain.repository

/**
 * One live stream whose short EPG is asked from an Xtream server; a map key, so a data class.
 */
data class LiveStreamProgramRequest(
    val streamId: Long,
    val epgChannelId: String?
)
