/*
 * Emits a channel's aspect ratio, preferring the persisted value over the channel's legacy key.
 */
package com.landerel.data.preferences

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<String?>.emitAspectRatioForChannel(persistedRatio: String?, channelId: Long, repository: PreferencesRepository) {
    // A non-null ratio is emitted once; otherwise emission follows the data store's updates,
    // including null while the legacy key is unset.
    emitAll(
        persistedRatio?.let { ratio -> flowOf(ratio) }
            ?: run {
                // No persisted ratio: fall back to the legacy per-channel key.
                val legacyKey = PreferencesRepository.PreferencesKeys.aspectRatio(channelId)

                AspectRatioLegacyFlow(repository.context.dataStore.data, legacyKey)
            },
    )
}
