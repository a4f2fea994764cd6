package com.landerel.domain.model

data class Provider(
    val id: Long = 0,
    val name: String,
    val type: ProviderType,
    val serverUrl: String,
    val username: String = "",
    val password: String = "",
    val isActive: Boolean = false,
    val status: ProviderStatus = ProviderStatus.UNKNOWN,
    /** Epoch ms of the last completed sync; 0 when never synced. */
    val lastSyncedAt: Long = 0,
    val maxConnections: Int = 1,
    /** Epoch ms at which the account expires; null when unknown or unlimited. */
    val expirationDate: Long? = null,
    val epgSyncMode: ProviderEpgSyncMode = ProviderEpgSyncMode.UPFRONT,
    val xtreamFastSyncEnabled: Boolean = true,
    val m3uVodClassificationEnabled: Boolean = false
)
