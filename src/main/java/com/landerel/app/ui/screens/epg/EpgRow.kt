/*
 * Draws one guide row as a fixed channel cell, a gap, and a clipped, horizontally scrolling
 * timeline. Each programme's x offset and width are its clipped start and end as fractions of the
 * window span, multiplied by totalWidth, so the layout scales with whatever width the caller
 * passes. Focusing the channel cell reports the programme airing now, or null if none is, and
 * focusing a programme reports that programme. Clicks go straight to the caller's callbacks.
 */
package com.landerel.app.ui.screens.epg

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.secondary
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

/**
 * One channel of the guide: its cell in the rail, then its programmes placed on the timeline by
 * their times within the window (epoch ms). All rows share one horizontal scroll state.
 */
@Composable
fun EpgRow(
    channel: Channel,
    isFavorite: Boolean,
    programs: List<Program>,
    windowStart: Long,
    windowEnd: Long,
    railWidth: Dp,
    gap: Dp,
    viewportWidth: Dp,
    totalWidth: Dp,
    density: GuideDensity,
    rowHeight: Dp,
    markerStepMs: Long,
    horizontalScrollState: ScrollState,
    onChannelClick: () -> Unit,
    onChannelFocused: (Program?) -> Unit,
    onProgramClick: (Program) -> Unit,
    onProgramFocused: (Program) -> Unit
) {
    // The span is at least 1 ms, so an empty or inverted window cannot divide by zero. A
    // 10:00–17:00 window gives 25,200,000 ms.
    val span = (windowEnd - windowStart).coerceAtLeast(1L).toFloat()
    // Read once per composition and captured by the focus lambda, so the "on now" lookup uses the
    // time of the last recomposition, not of the focus event.
    val now = System.currentTimeMillis()
    Row(modifier = Modifier.height(rowHeight)) {
        TvClickableSurface(
            onClick = onChannelClick,
            modifier = Modifier.width(railWidth).fillMaxHeight()
                .onFocusChanged { if (it.isFocused) onChannelFocused(programs.firstOrNull { p -> now in p.startTime until p.endTime }) }
        ) {
            // Favourites get a star prefix and the secondary colour. Compact density allows one
            // line of name, the other densities two.
            Text(
                text = if (isFavorite) "★ ${channel.name}" else channel.name,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = if (isFavorite) secondary else androidx.compose.ui.graphics.Color.Unspecified,
                maxLines = if (density == GuideDensity.COMPACT) 1 else 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The viewport Box fixes the visible width. The inner Box of totalWidth is the content
        // that scrolls inside it.
        Spacer(modifier = Modifier.width(gap))
        Box(modifier = Modifier.width(viewportWidth).fillMaxHeight().horizontalScroll(horizontalScrollState)) {
            Box(modifier = Modifier.width(totalWidth).fillMaxHeight()) {
                // Keeps only programmes overlapping the window. One ending exactly at windowStart
                // or starting exactly at windowEnd is dropped.
                programs.filter { it.endTime > windowStart && it.startTime < windowEnd }.forEach { program ->
                    val start = (program.startTime.coerceAtLeast(windowStart) - windowStart) / span
                    // Both ends are clipped to the window, then normalised to 0..1. With a
                    // 10:00–17:00 window and a 09:30–11:00 programme, start is 0 and end is 1/7.
                    // At a totalWidth of 1680dp that gives offset 0 and width 240dp − 2dp = 238dp.
                    val end = (program.endTime.coerceAtMost(windowEnd) - windowStart) / span
                    // Subtracting 2dp leaves a visible gap between neighbours. The 2dp floor keeps
                    // a very short programme drawn and focusable.
                    TvClickableSurface(
                        onClick = { onProgramClick(program) },
                        modifier = Modifier.offset(x = totalWidth * start)
                            .width((totalWidth * (end - start) - 2.dp).coerceAtLeast(2.dp)).fillMaxHeight()
                            .onFocusChanged { if (it.isFocused) onProgramFocused(program) }
                    ) {
                        // One line only, ellipsised, because a short programme's cell can be only
                        // a few dp wide.
                        Text(
                            text = program.title,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // The time marks, a thin line every markerStepMs, over the programmes.
                if (markerStepMs > 0) {
                    // The first mark is the first multiple of markerStepMs strictly after
                    // windowStart, so a window starting exactly on a multiple gets no mark at its
                    // left edge. With a 30-minute step, a 09:10 start marks 09:30, 10:00, and so
                    // on, stopping before windowEnd. A step of zero or less draws no marks.
                    generateSequence((windowStart / markerStepMs + 1) * markerStepMs) { it + markerStepMs }.takeWhile { it < windowEnd }.forEach { mark ->
                        Box(
                            modifier = Modifier.offset(x = totalWidth * ((mark - windowStart) / span)).width(1.dp).fillMaxHeight()
                                .background(onSurfaceDim.copy(alpha = 0.5f))
                        )
                    }
                }
            }
        }
    }
}
