/*
 * Filter predicate that keeps only history entries whose content type is LIVE and drops every
 * other type.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory

internal object LivePlaybackFilter : (PlaybackHistory) -> Boolean {
    override fun invoke(history: PlaybackHistory): Boolean {
        return history.contentType == ContentType.LIVE
    }
}
