/*
 * Reads the speed-test estimated flag from each Preferences snapshot and forwards it to the
 * wrapped Boolean collector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class SpeedTestEstimatedCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key counts as false.
        collector.emit(value[PreferencesKeys.LAST_SPEED_TEST_ESTIMATED] ?: false)
    }
}
