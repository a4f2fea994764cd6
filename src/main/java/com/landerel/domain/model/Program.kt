package com.landerel.domain.model

/**
 * One EPG entry. Times are epoch milliseconds; endTime is exclusive.
 */
data class Program(
    val id: Long = 0,
    /** XMLTV channel id (a channel's epgChannelId). */
    val channelId: String,
    val title: String,
    val description: String? = null,
    val startTime: Long,
    val endTime: Long
)
