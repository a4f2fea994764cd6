/*
 * Forwards the stored multiview performance mode string unchanged, or null when unset, without
 * validating it.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MultiViewPerformanceModeCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Runs for every snapshot, so repeats are possible.
        collector.emit(value[PreferencesRepository.PreferencesKeys.MULTIVIEW_PERFORMANCE_MODE])
    }
}
