/*
 * Ensures that a provider built from the bundled managed config exists, is active, and is the
 * active live source. ensureManagedProvider reads the config from the store and picks a stored
 * provider to work with. It then either logs in through Xtream or only activates the existing
 * provider. After that it sets the result as the live source and turns off the live source
 * switcher preference. The whole sequence runs under one mutex, so concurrent calls run one after
 * another, and any failure returns Result.error and skips the remaining steps.
 */
package com.landerel.app.config

import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Provider
import com.landerel.domain.model.Result
import com.landerel.domain.repository.CombinedM3uRepository
import com.landerel.domain.repository.ProviderRepository
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException

@Singleton
class ManagedProviderBootstrapper @Inject constructor(
    private val providerRepository: ProviderRepository,
    private val combinedM3uRepository: CombinedM3uRepository,
    private val preferencesRepository: PreferencesRepository,
    private val configStore: ManagedProviderConfigStore
) {

    /**
     * Keeps concurrent callers from interleaving the read, match and login steps of
     * ensureManagedProvider.
     */
    private val bootstrapMutex = Mutex()

    /**
     * Store exceptions reach the caller unchanged here, unlike ensureManagedProvider, which wraps
     * them in a Result.
     */
    @Throws(IOException::class, JSONException::class)
    fun getManagedConfig(): ManagedProviderConfig = configStore.getManagedConfig()

    suspend fun ensureManagedProvider(forceRefresh: Boolean = false): Result<Provider> =
        bootstrapMutex.withLock {
            val config = try {
                configStore.getManagedConfig()
            } catch (exception: Exception) {
                // Any exception, including IO and JSON parse failures, becomes an error result,
                // and return@withLock still releases the mutex.
                return@withLock Result.error("Failed to read the bundled LandeRel account settings.", exception)
            }

            // first() suspends until the providers flow emits and then uses that single snapshot.
            val providers = providerRepository.getProviders().first()
            // Falls back to the only stored provider when none matches. For example, with two
            // stored providers and no match the value is null, so the login below runs with no
            // existing id.
            val currentProvider = providers.firstOrNull { it.matchesManagedConfig(config) }
                ?: providers.singleOrNull()

            // Log in again unless the stored provider already matches the managed settings
            val resolvedProvider = if (
                forceRefresh ||
                currentProvider == null ||
                !currentProvider.matchesManagedConfig(config) ||
                currentProvider.name != config.name ||
                currentProvider.epgSyncMode != config.epgSyncMode ||
                currentProvider.xtreamFastSyncEnabled != config.xtreamFastSyncEnabled
            ) {
                // The fast sync flag is passed as vodSyncEnabled, and a Loading result is treated
                // as a failure.
                when (
                    val loginResult = providerRepository.loginXtream(
                        serverUrl = config.serverUrl,
                        username = config.username,
                        password = config.password,
                        name = config.name,
                        vodSyncEnabled = config.xtreamFastSyncEnabled,
                        epgSyncMode = config.epgSyncMode,
                        existingProviderId = currentProvider?.id
                    )
                ) {
                    is Result.Success -> loginResult.data
                    is Result.Error -> return@withLock Result.error(loginResult.message, loginResult.exception)
                    is Result.Loading -> return@withLock Result.error("Unexpected loading state")
                }
            } else {
                // No login is needed here, so the provider is only activated if it is inactive;
                // Success and Loading results are ignored.
                if (!currentProvider.isActive) {
                    when (val setResult = providerRepository.setActiveProvider(currentProvider.id)) {
                        is Result.Error -> return@withLock Result.error(setResult.message, setResult.exception)
                        else -> Unit
                    }
                }
                currentProvider
            }

            // Runs in both branches, so every successful call points the live source at the
            // resolved provider.
            when (
                val sourceResult = combinedM3uRepository.setActiveLiveSource(
                    ActiveLiveSource.ProviderSource(resolvedProvider.id)
                )
            ) {
                is Result.Error -> return@withLock Result.error(sourceResult.message, sourceResult.exception)
                else -> Unit
            }
            // Only reached once the live source is set, so an earlier error leaves this preference
            // untouched.
            preferencesRepository.setShowLiveSourceSwitcher(false)

            Result.success(resolvedProvider)
        }
}
