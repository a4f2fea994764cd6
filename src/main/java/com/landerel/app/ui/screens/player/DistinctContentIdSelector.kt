/*
 * Key for distinctBy, so entries sharing a content id collapse to the first kept.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory

internal object DistinctContentIdSelector : (PlaybackHistory) -> Long {
    override fun invoke(history: PlaybackHistory): Long {
        return history.contentId
    }
}
