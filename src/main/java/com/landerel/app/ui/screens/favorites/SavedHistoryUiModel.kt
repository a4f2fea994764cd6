package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.PlaybackHistory

/** A continue-watching or recent live entry of the saved library. */
data class SavedHistoryUiModel(
    val item: PlaybackHistory,
    val title: String,
    val subtitle: String,
    val providerId: Long,
    val categoryId: Long? = null,
    val epgChannelId: String? = null,
    val isLocked: Boolean = false
)
