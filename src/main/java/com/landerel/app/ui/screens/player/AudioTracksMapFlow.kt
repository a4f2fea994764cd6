package com.landerel.app.ui.screens.player

import com.landerel.player.PlayerTrack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Views each upstream value as a list of audio tracks, see [AudioTracksMapCollector].
 */
public fun Flow<*>.mapAudioTracks(): Flow<List<PlayerTrack>> = object : Flow<List<PlayerTrack>> {
    // Each collect starts a fresh collection of the upstream flow, wrapping the downstream
    // collector.
    override suspend fun collect(collector: FlowCollector<List<PlayerTrack>>) {
        this@mapAudioTracks.collect(AudioTracksMapCollector<Any?>(collector))
    }
}
