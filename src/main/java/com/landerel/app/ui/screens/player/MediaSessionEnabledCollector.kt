/*
 * Forwards each emitted on/off value straight to the player engine's media session setting, with
 * no filtering.
 */
package com.landerel.app.ui.screens.player

import com.landerel.player.PlayerEngine

import kotlinx.coroutines.flow.FlowCollector

internal class MediaSessionEnabledCollector(
    private val engine: PlayerEngine
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        engine.setMediaSessionEnabled(value)
    }
}
