/*
 * Combines the nullable base snapshot with the search query, the scheduled-only flag, the channel
 * mode and the density.
 */
package com.landerel.app.ui.screens.epg

data class GuidePresentationState(
    val baseSnapshot: GuideBaseSnapshot?,
    val searchQuery: String,
    val scheduledOnly: Boolean,
    val channelMode: GuideChannelMode,
    val density: GuideDensity
)
