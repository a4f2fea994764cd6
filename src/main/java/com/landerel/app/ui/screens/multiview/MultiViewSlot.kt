package com.landerel.app.ui.screens.multiview

import com.landerel.domain.model.Channel
import com.landerel.player.PlayerEngine

/** One tile of the running multi-view: its channel and the engine playing it. */
data class MultiViewSlot(
    val index: Int,
    val channel: Channel?,
    val title: String,
    val engine: PlayerEngine? = null,
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val errorMessage: String? = null
)
