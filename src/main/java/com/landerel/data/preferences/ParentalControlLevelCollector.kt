/*
 * Turns each Preferences snapshot into its stored parental control level and hands that Int to the
 * wrapped collector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class ParentalControlLevelCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    /**
     * Runs once per upstream snapshot and suspends until downstream accepts the value.
     */
    override suspend fun emit(value: Preferences) {
        // Level 1 when nothing is stored
        collector.emit(value[PreferencesKeys.PARENTAL_CONTROL_LEVEL] ?: 1)
    }
}
