package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.landerel.domain.model.ProviderEpgSyncMode
import com.landerel.domain.model.ProviderStatus
import com.landerel.domain.model.ProviderType

/**
 * A provider account. The password may be stored encrypted; CredentialCrypto decrypts it.
 */
@Entity(tableName = "providers")
data class ProviderEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val type: ProviderType,
    val serverUrl: String,
    val username: String = "",
    val password: String = "",
    val isActive: Boolean = false,
    val status: ProviderStatus = ProviderStatus.UNKNOWN,
    val lastSyncedAt: Long = 0,
    val maxConnections: Int = 1,
    val expirationDate: Long? = null,
    val epgSyncMode: ProviderEpgSyncMode = ProviderEpgSyncMode.UPFRONT,
    val xtreamFastSyncEnabled: Boolean = true,
    val m3uVodClassificationEnabled: Boolean = false
)
