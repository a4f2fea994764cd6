/*
 * Watches which channels are on screen, together with the last focused channel id, and hands each
 * distinct change to ChannelWindowCollector along with the view model.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun trackVisibleChannelIds(
    channelListState: LazyListState,
    uiState: State<HomeUiState>,
    lastFocusedChannelId: MutableState<Long?>,
    viewModel: HomeViewModel
) {
    snapshotFlow {
        // Visible item indices map to filteredChannels by position. An index past the end of the
        // list is dropped by getOrNull.
        channelListState.layoutInfo.visibleItemsInfo.mapNotNull { item ->
            uiState.value.filteredChannels.getOrNull(item.index)?.id
        } to lastFocusedChannelId.value
    }
        .distinctUntilChanged()
        .collect(
            ChannelWindowCollector(
                viewModel = viewModel
            )
        )
}
