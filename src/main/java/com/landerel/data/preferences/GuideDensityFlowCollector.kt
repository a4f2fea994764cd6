package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the guide density value of each preferences snapshot.
 */
class GuideDensityFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits the raw stored string, or null when unset, once per snapshot with no duplicate
        // filtering.
        collector.emit(value[PreferencesRepository.PreferencesKeys.GUIDE_DENSITY])
    }

}
