package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the VOD view mode value of each preferences snapshot.
 */
class VodViewModeFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null while the key is unset; repeated snapshots repeat the value without
        // deduplication.
        collector.emit(value[PreferencesRepository.PreferencesKeys.VOD_VIEW_MODE])
    }

}
