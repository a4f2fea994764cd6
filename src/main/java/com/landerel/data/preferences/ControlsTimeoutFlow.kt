/*
 * Maps each upstream preferences snapshot to a controls timeout in seconds, with one emission per
 * snapshot, repeats included.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ControlsTimeoutFlow(
    private val source: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { preferences ->
            val seconds = (preferences[PreferencesRepository.PreferencesKeys.PLAYER_CONTROLS_TIMEOUT_SECONDS] ?: 5)
                .coerceIn(2, 60)
            collector.emit(seconds)
        }
    }
}
