/*
 * Maps each preferences snapshot to a subtitle text scale Float parsed from a stored string,
 * emitting once per snapshot.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleTextScaleFlow(
    private val source: Flow<Preferences>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect { preferences ->
            val scale = preferences[PreferencesRepository.PreferencesKeys.PLAYER_SUBTITLE_TEXT_SCALE]
                ?.toFloatOrNull()
                ?.coerceIn(0.75f, 1.75f)
                ?: 1.0f
            collector.emit(scale)
        }
    }
}
