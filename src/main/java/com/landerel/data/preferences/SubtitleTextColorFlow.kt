/*
 * Maps each preferences snapshot to a subtitle text color Int, emitting once per snapshot; any
 * stored Int passes through unchanged.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleTextColorFlow(
    private val source: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { preferences ->
            val color = preferences[PreferencesRepository.PreferencesKeys.PLAYER_SUBTITLE_TEXT_COLOR] ?: 0xFFFFFFFF.toInt()
            collector.emit(color)
        }
    }
}
