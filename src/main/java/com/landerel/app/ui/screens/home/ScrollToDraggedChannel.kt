package com.landerel.app.ui.screens.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.landerel.domain.model.Channel
import kotlinx.coroutines.CoroutineScope

private class ScrollToDraggedChannel(
    private val isReorderMode: Boolean,
    private val channelListState: LazyListState,
    private val draggingChannel: MutableState<Channel?>,
    private val uiState: State<HomeUiState>,
    private val channelFocusRequesters: Map<Long, FocusRequester>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isReorderMode) return
        val channel = draggingChannel.value ?: return
        val channelId = channel.id
        val channels = uiState.value.filteredChannels
        val draggingIndex = channels.indexOfFirst { it.id == channelId }
        // The dragged channel may be missing from the filtered list; then neither scroll nor focus
        // happens.
        if (draggingIndex < 0) return

        val visibleItems = channelListState.layoutInfo.visibleItemsInfo
        // With nothing laid out both indices are null, so no scroll happens, but focus is still
        // requested.
        val firstVisibleIndex = visibleItems.firstOrNull()?.index
        val lastVisibleIndex = visibleItems.lastOrNull()?.index
        // Scroll only when the dragged row sits at or beyond the edges of the visible window.
        if (firstVisibleIndex != null && lastVisibleIndex != null &&
            (draggingIndex <= firstVisibleIndex || draggingIndex >= lastVisibleIndex)
        ) {
            channelListState.scrollToItem(draggingIndex)
        }

        // runCatching drops any failure from requestFocus, such as a requester not yet attached.
        runCatching {
            channelFocusRequesters[channelId]?.requestFocus()
        }
    }
}
