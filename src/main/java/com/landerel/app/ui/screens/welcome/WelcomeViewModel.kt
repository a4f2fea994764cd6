package com.landerel.app.ui.screens.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.config.ManagedProviderBootstrapper
import com.landerel.app.config.matchesManagedConfig
import com.landerel.domain.repository.ProviderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class WelcomeViewModel @Inject constructor(
    providerRepository: ProviderRepository,
    managedProviderBootstrapper: ManagedProviderBootstrapper
) : ViewModel() {

    private val managedConfig = runCatching { managedProviderBootstrapper.getManagedConfig() }.getOrNull()

    /**
     * Whether the bundled account is among the stored providers; null until they are first read.
     * An unreadable bundled config counts as not set up.
     */
    val isProviderConfigured: StateFlow<Boolean?> = providerRepository.getProviders()
        .map { providers ->
            managedConfig != null && providers.any { provider -> provider.matchesManagedConfig(managedConfig) }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
