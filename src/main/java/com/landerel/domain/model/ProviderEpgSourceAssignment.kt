package com.landerel.domain.model

/**
 * An EPG source assigned to a provider; lower priority values are tried first.
 */
data class ProviderEpgSourceAssignment(
    val providerId: Long,
    val epgSourceId: Long,
    val epgSourceName: String,
    val priority: Int = 0,
    val enabled: Boolean = true
)
