/*
 * Forwards the last speed test timestamp from each preferences snapshot to the wrapped collector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class LastSpeedTestTimestampCollector(
    private val collector: FlowCollector<Long?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Absent keys and non-positive values such as 0L both emit null.
        collector.emit(
            value[PreferencesKeys.LAST_SPEED_TEST_TIMESTAMP]?.takeIf { it > 0L },
        )
    }
}
