/*
 * Loads programs for the combined channel selection over the request's time window. It then
 * publishes them as a snapshot labelled with the profile name and marked as a combined M3U source.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Category

internal suspend fun EpgViewModel.publishCombinedGuide(
    channelSelection: GuideChannelSelection,
    profileName: String,
    categories: List<Category>,
    request: GuideBaseRequest,
) {
    // Programs are only loaded for the first 60 channels of the combined selection.
    val combinedChannels = channelSelection.channels.take(60)
    val programs = loadCombinedGuidePrograms(
        channels = combinedChannels,
        windowStart = request.windowStart,
        windowEnd = request.windowEnd,
    )
    // The whole channel selection is published even though programs cover only its first 60
    // channels, and providerId is fixed at 0.
    publishGuideSnapshot(
        providerId = 0L,
        providerName = profileName,
        sourceKindName = "Combined M3U",
        statusMessage = "Guide data is merged from each member playlist's own EPG sources.",
        categories = categories,
        request = request,
        channelSelection = channelSelection,
        programs = programs,
    )
    finalizeStartupCategory(request.resolvedCategoryId)
}
