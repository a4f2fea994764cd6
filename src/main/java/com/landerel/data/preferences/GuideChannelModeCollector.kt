package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the stored guide channel mode as is (null when unset).
class GuideChannelModeCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val t = value[PreferencesRepository.PreferencesKeys.GUIDE_CHANNEL_MODE]
        // No default is applied, and this emits on every snapshot, even when unchanged.
        collector.emit(t)
    }
}
