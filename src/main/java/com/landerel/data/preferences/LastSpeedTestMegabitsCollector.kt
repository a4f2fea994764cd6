/*
 * Forwards the last speed test result from each preferences snapshot to the wrapped collector as a
 * Double.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class LastSpeedTestMegabitsCollector(
    private val collector: FlowCollector<Double?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The stored string is parsed on every emission: "42.5" gives 42.5, while absent or
        // unparsable text gives null.
        collector.emit(value[PreferencesKeys.LAST_SPEED_TEST_MEGABITS]?.toDoubleOrNull())
    }
}
