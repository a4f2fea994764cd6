/*
 * Holds a provider's login and sync settings, defaulting to UPFRONT EPG sync.
 */
package com.landerel.app.config

import com.landerel.domain.model.ProviderEpgSyncMode

data class ManagedProviderConfig(
    val name: String,
    val serverUrl: String,
    val username: String,
    val password: String,
    val epgSyncMode: ProviderEpgSyncMode = ProviderEpgSyncMode.UPFRONT,
    val xtreamFastSyncEnabled: Boolean = true
) {
    /**
     * Fixed at construction; a blank password masks to empty.
     */
    val maskedPassword: String = if (password.isBlank()) "" else "*****"
}
