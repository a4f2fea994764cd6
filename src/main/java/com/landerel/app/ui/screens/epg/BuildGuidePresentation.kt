/*
 * Packs a base snapshot and view options into a GuidePresentationState, trimming the search query
 * so " news " is stored as "news".
 */
package com.landerel.app.ui.screens.epg

internal suspend fun buildGuidePresentation(
    snapshot: GuideBaseSnapshot,
    searchQuery: String,
    scheduledOnly: Boolean,
    channelMode: GuideChannelMode,
    density: GuideDensity,
): GuidePresentationState =
    GuidePresentationState(
        baseSnapshot = snapshot,
        searchQuery = searchQuery.trim(),
        scheduledOnly = scheduledOnly,
        channelMode = channelMode,
        density = density,
    )
