/*
 * Maps a managed provider config to the account model shown in the UI, and decides whether a
 * stored Provider is the one such a config describes.
 */
package com.landerel.app.config

import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderType

fun ManagedProviderConfig.toAccountUiModel(): ManagedProviderAccountUiModel = ManagedProviderAccountUiModel(
    providerName = name,
    serverUrl = serverUrl,
    username = username,
    passwordMask = maskedPassword
)

/**
 * Only Xtream Codes providers can match; usernames compare ignoring surrounding whitespace.
 */
fun Provider.matchesManagedConfig(config: ManagedProviderConfig): Boolean {
    if (type != ProviderType.XTREAM_CODES) return false
    return normalizeManagedServerUrl(serverUrl) == normalizeManagedServerUrl(config.serverUrl) &&
        username.trim() == config.username.trim()
}

private fun normalizeManagedServerUrl(url: String): String = url.trim().trimEnd('/').lowercase()

internal const val MANAGED_PROVIDER_CONFIG_ASSET = "landerel_provider_config.json"
