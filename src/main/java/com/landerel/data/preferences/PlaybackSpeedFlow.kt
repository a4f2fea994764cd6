/*
 * Exposes playback speed as a flow; collecting it collects the preferences source through
 * PlaybackSpeedCollector, one Float per snapshot.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackSpeedFlow(
    private val source: Flow<Preferences>,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect(PlaybackSpeedCollector(collector))
    }
}
