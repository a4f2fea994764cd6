/*
 * Reads the managed provider settings from a bundled JSON asset once and serves that parsed config
 * on every later call. getManagedConfig checks a volatile cache, then locks and checks again
 * before loading, so concurrent first calls parse the asset only once. Loading throws
 * IllegalArgumentException when the server URL, username or password is blank, and nothing is
 * cached in that case.
 */
package com.landerel.app.config

import android.content.Context

import com.landerel.domain.model.ProviderEpgSyncMode

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONObject

@Singleton
class ManagedProviderConfigStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Volatile so that a config written inside the lock is seen by readers that skip the lock.
     */
    @Volatile private var cachedConfig: ManagedProviderConfig? = null

    fun getManagedConfig(): ManagedProviderConfig {
        return cachedConfig ?: synchronized(this) {
            cachedConfig ?: loadManagedConfig().also { cachedConfig = it }
        }
    }

    private fun loadManagedConfig(): ManagedProviderConfig {
        val rawConfig = context.assets.open(MANAGED_PROVIDER_CONFIG_ASSET)
            .bufferedReader()
            .use { it.readText() }

        val json = JSONObject(rawConfig)
        val serverUrl = json.optString("serverUrl").trim()
        val username = json.optString("username").trim()
        // Unlike the other fields, the password is not trimmed, so any surrounding spaces are
        // kept.
        val password = json.optString("password")

        require(serverUrl.isNotBlank()) { "Managed provider serverUrl is missing from landerel_provider_config.json" }
        require(username.isNotBlank()) { "Managed provider username is missing from landerel_provider_config.json" }
        require(password.isNotBlank()) { "Managed provider password is missing from landerel_provider_config.json" }

        // A missing or blank mode becomes UPFRONT, lowercase text is uppercased first, and any
        // value naming no constant also falls back to UPFRONT.
        val epgSyncMode = runCatching {
            ProviderEpgSyncMode.valueOf(json.optString("epgSyncMode", ProviderEpgSyncMode.UPFRONT.name).ifBlank {
                ProviderEpgSyncMode.UPFRONT.name
            }.uppercase())
        }.getOrDefault(ProviderEpgSyncMode.UPFRONT)

        return ManagedProviderConfig(
            name = json.optString("name").trim().ifBlank { "LandeRel" },
            serverUrl = serverUrl,
            username = username,
            password = password,
            epgSyncMode = epgSyncMode,
            xtreamFastSyncEnabled = json.optBoolean("xtreamFastSyncEnabled", true)
        )
    }
}
