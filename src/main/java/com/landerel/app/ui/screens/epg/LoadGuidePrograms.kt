/*
 * Gathers guide programs for a list of channels in three stages. First it reads resolved programs
 * from the repository by guide lookup key. Next it reads programs by trimmed epgChannelId for
 * channels still without any. Last it runs a fallback fetch that is given the programs found so
 * far. A failure in a stage, other than cancellation, yields an empty map so the later stages
 * still run, and only the fallback's error message is reported. The maps are merged with +, so a
 * later stage's entry replaces an earlier one under the same key.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.app.ui.model.guideLookupKey
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Provider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

internal suspend fun EpgViewModel.loadGuidePrograms(
    provider: Provider,
    channels: List<Channel>,
    providerId: Long,
    windowStartSeconds: Long,
    windowEndSeconds: Long
): GuideProgramsResult {
    if (channels.isEmpty()) {
        return GuideProgramsResult(
            programsByChannel = emptyMap(),
            missingChannels = 0
        )
    }
    val guideKeys = channels.mapNotNull { it.guideLookupKey() }.distinct()
    val channelIds = channels.map { it.id }
    // A repository failure (not a cancellation) becomes an empty map, so the legacy and fallback
    // lookups still run.
    val resolvedPrograms = runCatching {
        epgRepository.getResolvedProgramsForChannels(
            providerId = providerId,
            channelIds = channelIds,
            startSeconds = windowStartSeconds,
            endSeconds = windowEndSeconds
        )
    }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyMap())

    // A channel with no lookup key, or whose key maps to a null or empty list, goes on to the
    // second lookup.
    val unresolvedChannels = channels.filter {
        val key = it.guideLookupKey()
        key == null || resolvedPrograms[key].isNullOrEmpty()
    }
    val legacyPrograms = if (unresolvedChannels.isEmpty()) {
        emptyMap()
    } else {
        // Null or blank ids are dropped, and if none remain the query is skipped.
        val xmltvKeys = unresolvedChannels.mapNotNull { it.epgChannelId?.trim()?.takeIf(String::isNotEmpty) }.distinct()
        runCatching {
            if (xmltvKeys.isEmpty()) {
                emptyMap()
            } else {
            epgRepository.getProgramsForChannels(
                providerId = providerId,
                xmltvChannelIds = xmltvKeys,
                startSeconds = windowStartSeconds,
                endSeconds = windowEndSeconds
                ).first()
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyMap())
    }

    val programsByChannel = resolvedPrograms + legacyPrograms
    var errorMessage: String? = null
    val fallbackProgramsByChannel = try {
        fetchXtreamGuideFallback(
            provider = provider,
            providerId = providerId,
            channels = channels,
            existingProgramsByChannel = programsByChannel,
            windowStartSeconds = windowStartSeconds,
            windowEndSeconds = windowEndSeconds
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        errorMessage = e.message ?: e.toString()
        emptyMap()
    }
    val mergedProgramsByChannel = programsByChannel + fallbackProgramsByChannel
    // Only distinct lookup keys are counted, so channels without a key never add to
    // missingChannels.
    val missingChannels = guideKeys.count { key ->
        mergedProgramsByChannel[key].isNullOrEmpty()
    }
    return GuideProgramsResult(
        programsByChannel = mergedProgramsByChannel,
        missingChannels = missingChannels,
        errorMessage = errorMessage
    )
}
