/*
 * Runs the setup screen for the one bundled account: the managed config is read once at
 * construction and fills the form fields. Two coroutines then write into the same state flow. One
 * mirrors whichever stored provider matches that config, and the other asks the bootstrapper to
 * create or refresh the provider. Each writes through update with copy and changes only its own
 * fields, so repository emissions and sync results can arrive in either order without erasing each
 * other's busy or error fields.
 */
package com.landerel.app.ui.screens.provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.config.ManagedProviderBootstrapper
import com.landerel.app.config.matchesManagedConfig
import com.landerel.domain.model.ProviderStatus
import com.landerel.domain.model.Result
import com.landerel.domain.repository.ProviderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProviderSetupViewModel @Inject constructor(
    private val providerRepository: ProviderRepository,
    private val managedProviderBootstrapper: ManagedProviderBootstrapper
) : ViewModel() {

    /**
     * runCatching turns any exception from getManagedConfig into null. A null config blanks the
     * form, reports an error in init and turns syncManagedProvider into a no-op.
     */
    private val managedConfig = runCatching { managedProviderBootstrapper.getManagedConfig() }.getOrNull()
    /**
     * The password field gets the config's masked password, so the form never holds the stored
     * secret.
     */
    private val _uiState = MutableStateFlow(
        ProviderSetupState(
            name = managedConfig?.name.orEmpty(),
            serverUrl = managedConfig?.serverUrl.orEmpty(),
            username = managedConfig?.username.orEmpty(),
            password = managedConfig?.maskedPassword.orEmpty()
        )
    )
    val uiState: StateFlow<ProviderSetupState> = _uiState.asStateFlow()

    init {
        // This collector lives as long as viewModelScope. With a null config, every emission
        // yields no match, so the account shows as unconfigured with UNKNOWN status and a last
        // sync of 0.
        viewModelScope.launch {
            // Mirror the stored provider matching the bundled config into the UI state.
            providerRepository.getProviders().collect { providers ->
                val matchedProvider = managedConfig?.let { config ->
                    providers.firstOrNull { provider -> provider.matchesManagedConfig(config) }
                }
                _uiState.update {
                    it.copy(
                        isManagedAccountConfigured = matchedProvider != null,
                        managedProviderId = matchedProvider?.id,
                        managedProviderStatus = matchedProvider?.status ?: ProviderStatus.UNKNOWN,
                        managedProviderLastSyncedAt = matchedProvider?.lastSyncedAt ?: 0L
                    )
                }
            }
        }

        if (managedConfig == null) {
            _uiState.update {
                it.copy(
                    error = "The bundled LandeRel account settings could not be loaded."
                )
            }
        } else {
            // The first sync passes false, while callers relying on the default pass true.
            syncManagedProvider(forceRefresh = false)
        }
    }

    fun syncManagedProvider(forceRefresh: Boolean = true) {
        // This returns before launching, so isBusy is never set and the load error stays visible.
        if (managedConfig == null) return
        viewModelScope.launch {
            // Any earlier error is cleared before each attempt, so only the latest failure is
            // shown.
            _uiState.update {
                it.copy(
                    isBusy = true,
                    message = "Connecting to the bundled LandeRel account...",
                    error = null
                )
            }
            when (val result = managedProviderBootstrapper.ensureManagedProvider(forceRefresh = forceRefresh)) {
                is Result.Success -> {
                    val provider = result.data
                    _uiState.update {
                        it.copy(
                            isBusy = false,
                            isManagedAccountConfigured = true,
                            message = null,
                            managedProviderId = provider.id,
                            managedProviderStatus = provider.status,
                            managedProviderLastSyncedAt = provider.lastSyncedAt,
                        )
                    }
                }

                is Result.Error -> {
                    // A failure leaves the provider fields from the last repository emission
                    // unchanged.
                    _uiState.update {
                        it.copy(
                            isBusy = false,
                            error = result.message,
                            message = null,
                        )
                    }
                }

                is Result.Loading -> {
                    // Loading is not expected here, so it is reported as an error rather than
                    // keeping the screen busy.
                    _uiState.update {
                        it.copy(
                            isBusy = false,
                            error = "Unexpected loading state.",
                            message = null,
                        )
                    }
                }
            }
        }
    }
}
