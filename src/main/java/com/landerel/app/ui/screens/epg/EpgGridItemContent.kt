/*
 * Holds the guide's shared layout sizes, scroll state, program map and callbacks, so that one
 * object can be invoked for each lazy list item. Each call takes the channel at the index, looks
 * up its programs and passes everything to EpgRow. The callbacks are wrapped here so that the row
 * only supplies a program, while the channel and a first-row flag are bound in.
 */
package com.landerel.app.ui.screens.epg

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.landerel.app.ui.model.guideLookupKey
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

/** Renders the guide row for the channel at the given index. */
class EpgGridItemContent(
    private val items: List<Channel>,
    private val favoriteChannelIds: Set<Long>,
    private val guideWindowStart: Long,
    private val guideWindowEnd: Long,
    private val channelRailWidth: Dp,
    private val timelineGap: Dp,
    private val timelineViewportWidth: Dp,
    private val totalTimelineWidth: Dp,
    private val density: GuideDensity,
    private val rowHeight: Dp,
    private val markerStepMs: Long,
    private val horizontalScrollState: ScrollState,
    private val onChannelClick: (Channel) -> Unit,
    private val onChannelFocused: (Channel, Program?, Boolean) -> Unit,
    private val onProgramClick: (Channel, Program) -> Unit,
    private val onProgramFocused: (Channel, Program, Boolean) -> Unit,
    private val programsByChannel: Map<String, List<Program>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this lookup throws.
        val channel = items[index]
        // Only index 0 counts as the first row, and both focus callbacks receive this flag.
        val isFirstRow = index == 0
        // A null lookup key and a key with no programs both give an empty list, so the row still
        // renders.
        val rowPrograms = channel.guideLookupKey()?.let { programsByChannel[it].orEmpty() }.orEmpty()
        EpgRow(
            channel,
            channel.id in favoriteChannelIds,
            rowPrograms,
            guideWindowStart,
            guideWindowEnd,
            channelRailWidth,
            timelineGap,
            timelineViewportWidth,
            totalTimelineWidth,
            density,
            rowHeight,
            markerStepMs,
            horizontalScrollState,
            { onChannelClick(channel) },
            { onChannelFocused(channel, it, isFirstRow) },
            { onProgramClick(channel, it) },
            { onProgramFocused(channel, it, isFirstRow) },
        )
    }
}
