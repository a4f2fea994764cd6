package com.landerel.domain.model

/**
 * An XMLTV feed that channels of any provider can take programmes from.
 */
data class EpgSource(
    val id: Long,
    val name: String,
    val url: String,
    val enabled: Boolean = true,
    /** Epoch ms of the last successful import; 0 when never imported. */
    val lastRefreshedAt: Long = 0
)
