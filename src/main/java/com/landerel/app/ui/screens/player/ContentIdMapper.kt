/*
 * Maps a history entry to its content id for the id-collecting pipeline.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory

internal object ContentIdMapper : (PlaybackHistory) -> Long {
    override fun invoke(history: PlaybackHistory): Long {
        return history.contentId
    }
}
