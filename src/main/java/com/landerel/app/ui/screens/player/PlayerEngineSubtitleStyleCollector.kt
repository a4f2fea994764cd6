/*
 * Applies each emitted subtitle style to the player engine as it arrives, so the engine always
 * holds the latest style.
 */
package com.landerel.app.ui.screens.player

import com.landerel.player.PlayerEngine
import com.landerel.player.PlayerSubtitleStyle

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerEngineSubtitleStyleCollector(
    private val engine: PlayerEngine
) : FlowCollector<PlayerSubtitleStyle> {
    override suspend fun emit(value: PlayerSubtitleStyle) {
        engine.setSubtitleStyle(value)
    }
}
