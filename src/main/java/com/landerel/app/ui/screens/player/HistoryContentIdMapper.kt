/*
 * Maps a playback history entry to its content id, the final step in RecentPlaybackSorter.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory

internal object HistoryContentIdMapper : (PlaybackHistory) -> Long {
    override fun invoke(history: PlaybackHistory): Long = history.contentId
}
