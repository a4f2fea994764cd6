/*
 * Turns each emitted history list into at most SHELF_SIZE distinct live channel ids, most recently
 * watched first, and forwards that list downstream.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.FlowCollector

class RecentChannelIdsCollector(private val downstream: FlowCollector<List<Long>>) : FlowCollector<List<PlaybackHistory>> {
    override suspend fun emit(value: List<PlaybackHistory>) {
        // Sorting comes before distinctBy so each channel keeps its newest entry; for example,
        // live entries for ids 5, 7, 5 from newest to oldest give [5, 7].
        downstream.emit(
            value
                .filter { it.contentType == ContentType.LIVE }
                .sortedWith(LastWatchedDescending())
                .distinctBy { it.contentId }
                .map { it.contentId }
                .take(SHELF_SIZE),
        )
    }
}
