package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms Preferences to the live source switcher flag, defaulting to false.
 */
class ShowLiveSourceSwitcherCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing SHOW_LIVE_SOURCE_SWITCHER reads as false, so the switcher is off until true is
        // stored.
        val result = value[PreferencesRepository.PreferencesKeys.SHOW_LIVE_SOURCE_SWITCHER]
        collector.emit(result ?: false)
    }
}
