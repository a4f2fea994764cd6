package com.landerel.app.ui.screens.provider

import com.landerel.domain.model.ProviderStatus

/**
 * State of the provider setup screen. The view model writes the first set of names and the screen
 * reads the second, which are the same values.
 */
data class ProviderSetupState(
    val name: String = "",
    val serverUrl: String = "",
    val username: String = "",
    /** The password's mask, never the password. */
    val password: String = "",
    val isManagedAccountConfigured: Boolean = false,
    val managedProviderId: Long? = null,
    val managedProviderStatus: ProviderStatus = ProviderStatus.UNKNOWN,
    val managedProviderLastSyncedAt: Long = 0L,
    val isBusy: Boolean = false,
    val message: String? = null,
    val error: String? = null
) {
    val providerName: String get() = name
    val passwordMask: String get() = password
    val isConfigured: Boolean get() = isManagedAccountConfigured
    val providerStatus: ProviderStatus get() = managedProviderStatus
    val lastSyncedAt: Long get() = managedProviderLastSyncedAt
    val isLoading: Boolean get() = isBusy
    val syncProgress: String? get() = message
}
