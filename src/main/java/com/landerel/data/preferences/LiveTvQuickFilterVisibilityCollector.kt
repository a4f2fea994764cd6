package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the live TV quick filter visibility value of each preferences snapshot.
 */
class LiveTvQuickFilterVisibilityCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null while the key is unset, and emits again on every snapshot even when
        // unchanged.
        collector.emit(value[PreferencesRepository.PreferencesKeys.LIVE_TV_QUICK_FILTER_VISIBILITY])
    }

}
