/*
 * Holds what the guide shows after shaping: channels, their programmes by key, two counts and a
 * staleness flag.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

data class GuideDisplaySnapshot(
    val channels: List<Channel>,
    val programsByChannel: Map<String, List<Program>>,
    val totalChannelCount: Int,
    val channelsWithSchedule: Int,
    val isGuideStale: Boolean
)
