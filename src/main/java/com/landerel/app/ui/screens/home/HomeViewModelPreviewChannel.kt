/*
 * Passes each engine playback state to applyPreviewState; collectLatest cancels a still-running
 * call when a newer state arrives.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import com.landerel.player.PlayerEngine
import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeViewModel.collectPreview(engine: PlayerEngine, generation: Long, channel: Channel) { engine.playbackState.collectLatest { applyPreviewState(it, generation, channel) } }
