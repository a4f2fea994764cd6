/*
 * Maps a playback history entry to its content id, which may be null.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.PlaybackHistory

internal object RecentLiveHistoryIdSelector : (PlaybackHistory) -> Long? {
    override fun invoke(history: PlaybackHistory): Long? = history.contentId
}
