/*
 * Forwards the stored playback speed, which is kept as text, as a Float.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class PlaybackSpeedCollector(
    private val collector: FlowCollector<Float>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val rawSpeed = value[PreferencesRepository.PreferencesKeys.PLAYER_PLAYBACK_SPEED]
        // Missing or unparsable text yields 1.0; parsed values are clamped to 0.5–2.0, so "3"
        // emits 2.0 and "0.25" emits 0.5.
        val speed = rawSpeed?.toFloatOrNull()?.coerceIn(0.5f, 2.0f) ?: 1.0f
        collector.emit(speed)
    }
}
