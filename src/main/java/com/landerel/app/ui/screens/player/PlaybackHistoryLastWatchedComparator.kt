/*
 * Sorts playback history by lastWatchedAt in descending order, because b is compared before a.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory

private class PlaybackHistoryLastWatchedComparator : Comparator<PlaybackHistory> {
    override fun compare(a: PlaybackHistory, b: PlaybackHistory): Int =
        compareValues(b.lastWatchedAt, a.lastWatchedAt)
}
