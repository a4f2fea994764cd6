/*
 * Loads and publishes the guide for a chosen provider and channel selection. It derives a source
 * label and an archive summary, loads schedules for the request window, and passes everything to
 * publishGuideSnapshot. It then finalizes the startup category, so the snapshot is already
 * published when that happens.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Category
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderType

internal suspend fun EpgViewModel.publishGuideSelection(
    provider: Provider,
    categories: List<Category>,
    request: GuideBaseRequest,
    channelSelection: GuideChannelSelection
) {
    // This when has no else branch, so a new ProviderType value stops compiling here until it gets
    // a label.
    val providerSourceLabel = when (provider.type) {
        ProviderType.XTREAM_CODES -> "Xtream Codes"
        ProviderType.M3U -> "M3U Playlist"
    }
    val providerArchiveSummary = buildProviderArchiveSummary(provider)

    // Schedules are loaded for the first 60 visible channels only.
    val programLoadResult = loadGuidePrograms(
        provider = provider,
        providerId = provider.id,
        channels = channelSelection.channels.take(60),
        windowStartSeconds = request.windowStart / 1000,
        windowEndSeconds = request.windowEnd / 1000
    )

    publishGuideSnapshot(
        providerId = provider.id,
        providerName = provider.name,
        providerSourceLabel = providerSourceLabel,
        providerArchiveSummary = providerArchiveSummary,
        categories = categories,
        request = request,
        channelSelection = channelSelection,
        programLoadResult = programLoadResult
    )
    // The category id comes from the request, not from the loaded data.
    finalizeStartupCategory(request.resolvedCategoryId)
}
