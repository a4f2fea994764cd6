package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: every collect call subscribes to upstream again and hands each Preferences snapshot
 * to LastSpeedTestTransportCollector.
 */
class LastSpeedTestTransportFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(LastSpeedTestTransportCollector(collector))
    }
}
