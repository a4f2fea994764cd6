/*
 * Orders playback history newest first, because compareValues gets b before a, so a later
 * lastWatchedAt sorts earlier.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory

internal class LastWatchedDescendingComparator : Comparator<PlaybackHistory> {
    override fun compare(a: PlaybackHistory, b: PlaybackHistory): Int =
        compareValues(b.lastWatchedAt, a.lastWatchedAt)
}
