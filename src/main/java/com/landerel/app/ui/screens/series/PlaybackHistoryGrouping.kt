package com.landerel.app.ui.screens.series

import com.landerel.domain.model.PlaybackHistory

/**
 * A lazy grouping that reads nothing from the source until an operation such as eachCount runs.
 */
class PlaybackHistoryGrouping(
    private val source: Iterable<PlaybackHistory>,
) : Grouping<PlaybackHistory, Any> {
    // Episodes are grouped under their series; other entries under their own content id.
    override fun keyOf(element: PlaybackHistory): Any {
        return element.seriesId ?: element.contentId
    }

    override fun sourceIterator(): Iterator<PlaybackHistory> {
        return source.iterator()
    }
}
