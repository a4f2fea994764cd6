/*
 * Gives the content id as the key RecentPlaybackSorter uses to drop repeated entries.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory

internal object HistoryContentIdSelector : (PlaybackHistory) -> Long {
    override fun invoke(history: PlaybackHistory): Long = history.contentId
}
