/*
 * Keeps only history entries whose content type is LIVE; RecentPlaybackSorter applies it before
 * sorting.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory

internal object LiveHistoryFilter : (PlaybackHistory) -> Boolean {
    override fun invoke(history: PlaybackHistory): Boolean = history.contentType == ContentType.LIVE
}
