package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms Preferences to the stored live TV channel mode, or null if unset.
 */
class LiveTvChannelModeCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // There is no fallback, so null reaches the collector whenever LIVE_TV_CHANNEL_MODE is
        // absent from the snapshot.
        val result = value[PreferencesRepository.PreferencesKeys.LIVE_TV_CHANNEL_MODE]
        collector.emit(result)
    }
}
