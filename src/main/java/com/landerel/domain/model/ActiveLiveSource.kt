package com.landerel.domain.model

/**
 * Where Live TV takes its channels from: one provider, or a combined M3U profile.
 */
sealed class ActiveLiveSource {
    data class ProviderSource(val providerId: Long) : ActiveLiveSource()

    data class CombinedM3uSource(val profileId: Long) : ActiveLiveSource()
}
