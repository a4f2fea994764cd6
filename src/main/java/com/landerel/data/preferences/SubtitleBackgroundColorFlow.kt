/*
 * Maps each preferences snapshot to a subtitle background color Int, emitting once per snapshot;
 * stored values pass through unclamped.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleBackgroundColorFlow(
    private val source: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { preferences ->
            // Default: half-transparent black
            val color = preferences[PreferencesRepository.PreferencesKeys.PLAYER_SUBTITLE_BACKGROUND_COLOR] ?: 0x80000000.toInt()
            collector.emit(color)
        }
    }
}
