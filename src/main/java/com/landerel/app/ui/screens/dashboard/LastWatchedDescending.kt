/*
 * Sorts playback history newest first, since lastWatchedAt is compared with b before a.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.PlaybackHistory

class LastWatchedDescending : Comparator<PlaybackHistory> {
    override fun compare(a: PlaybackHistory, b: PlaybackHistory): Int =
        compareValues(b.lastWatchedAt, a.lastWatchedAt)
}
