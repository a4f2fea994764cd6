package com.landerel.data.local.dao

/**
 * A provider's EPG source assignment joined with the source's name and URL.
 */
data class ProviderEpgSourceWithDetails(
    val providerId: Long,
    val sourceId: Long,
    val priority: Int,
    val enabled: Boolean,
    val sourceName: String,
    val sourceUrl: String
)
