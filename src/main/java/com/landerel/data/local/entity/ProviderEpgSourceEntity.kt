package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * Assigns an EPG source to a provider; lower priority values are tried first.
 */
@Entity(
    tableName = "provider_epg_sources",
    primaryKeys = ["providerId", "sourceId"],
    indices = [Index("sourceId")]
)
data class ProviderEpgSourceEntity(
    val providerId: Long,
    val sourceId: Long,
    val priority: Int = 0,
    val enabled: Boolean = true
)
