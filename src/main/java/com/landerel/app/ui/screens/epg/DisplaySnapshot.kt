/*
 * Derives a display snapshot from the base snapshot using the presentation's search,
 * scheduled-only and channel-mode settings; its density is not forwarded.
 */
package com.landerel.app.ui.screens.epg

internal suspend fun EpgViewModel.displaySnapshot(
    baseSnapshot: GuideBaseSnapshot,
    presentation: GuidePresentationState,
): GuideDisplaySnapshot {
    return buildGuideDisplaySnapshot(
        baseSnapshot = baseSnapshot,
        searchQuery = presentation.searchQuery,
        scheduledOnly = presentation.scheduledOnly,
        channelMode = presentation.channelMode,
    )
}
