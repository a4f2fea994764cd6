package com.landerel.domain.model

/**
 * When a provider's EPG is fetched: during the catalogue sync, after it in the background, or never.
 */
enum class ProviderEpgSyncMode {
    UPFRONT,
    BACKGROUND,
    SKIP
}
