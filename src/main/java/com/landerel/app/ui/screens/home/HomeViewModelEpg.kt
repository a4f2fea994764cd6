/*
 * Refreshes the view model's now-playing program map for a batch of channels. Channels are grouped
 * by provider, and each provider's programs from one hour back to two hours ahead are resolved,
 * keeping one program per key. Xtream fallback results are merged over them, and the result
 * replaces only the requested keys in _epgProgramMap.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.fetchEpgForChannels(
    lookupKeys: List<String>,
    channels: List<Channel>
) {
    val now = System.currentTimeMillis()

    val byProvider = channels.groupBy { it.providerId }
    val newMap: MutableMap<String, Program> = mutableMapOf()

    for ((providerId, providerChannels) in byProvider) {
        val providerChannelIds = providerChannels.map { it.id }
        val grouped = epgRepository.getResolvedProgramsForChannels(
            providerId = providerId,
            channelIds = providerChannelIds,
            startSeconds = (now - 60 * 60 * 1000L) / 1000,  // -1 hour
            endSeconds = (now + 2 * 60 * 60 * 1000L) / 1000 // +2 hours
        )

        // Prefer the program airing now, otherwise the first one in the window.
        val comboMap = grouped.mapValues { (_, programs) ->
            programs.firstOrNull { it.startTime <= now && it.endTime > now }
                ?: programs.firstOrNull()
        }.mapNotNull { (key, program) -> program?.let { key to it } }.toMap()

        newMap.putAll(comboMap)
        // Put after the EPG entries, so a fallback program for the same key overrides the one
        // chosen above.
        newMap.putAll(
            fetchXtreamNowPlayingFallback(
                providerId = providerId,
                providerChannels = providerChannels,
                epgProgramsById = comboMap
            )
        )
    }
    val snapshot = newMap.toMap()
    val requestedIds = lookupKeys.toSet()

    // Remove stale program entries for requested channel IDs.
    _epgProgramMap.update { prev ->
        val updated = prev.toMutableMap()
        // A requested key missing from the result is removed rather than kept stale; for example,
        // requesting A and B with only A found updates A, drops B and leaves an unrequested C as
        // it was.
        requestedIds.forEach { id ->
            if (snapshot.containsKey(id)) updated[id] = snapshot.getValue(id) else updated.remove(id)
        }
        updated.toMap()
    }
}
