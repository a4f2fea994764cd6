/*
 * Both lists default to empty, which gives the snapshot emitted when there is no provider.
 */
package com.landerel.app.ui.screens.favorites

data class SavedHistorySnapshot(
    val continueWatching: List<SavedHistoryUiModel> = emptyList(),
    val recentLive: List<SavedHistoryUiModel> = emptyList()
)
