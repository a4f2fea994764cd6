package com.landerel.app.ui.screens.player

import com.landerel.player.PlayerTrack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Views each upstream value as a list of subtitle tracks, see [SubtitleTracksMapCollector].
 */
public fun Flow<*>.mapSubtitleTracks(): Flow<List<PlayerTrack>> = object : Flow<List<PlayerTrack>> {
    // Each collect starts a fresh collection of the upstream flow, passing every value through the
    // wrapper.
    override suspend fun collect(collector: FlowCollector<List<PlayerTrack>>) {
        this@mapSubtitleTracks.collect(SubtitleTracksMapCollector<Any?>(collector))
    }
}
