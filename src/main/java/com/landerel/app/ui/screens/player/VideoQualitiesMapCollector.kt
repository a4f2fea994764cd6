package com.landerel.app.ui.screens.player

import com.landerel.player.PlayerTrack
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] which forwards each value to [downstream] as a track list.
 */
public class VideoQualitiesMapCollector<T>(
    internal val downstream: FlowCollector<List<PlayerTrack>>
) : FlowCollector<T> {
    /**
     * Emits [value] downstream, or an empty list when it is not a list.
     *
     * @param value the value which was collected from the upstream flow.
     */
    override suspend fun emit(value: T) {
        // Null or any value that is not a list becomes an empty list, so downstream never receives
        // null.
        downstream.emit(value as? List<PlayerTrack> ?: emptyList())
    }
}
