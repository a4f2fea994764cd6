package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import com.landerel.domain.model.Channel
import kotlinx.coroutines.CoroutineScope

private class ClearDraggingChannel(
    private val isReorderMode: Boolean,
    private val draggingChannel: MutableState<Channel?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Leaving reorder mode drops any channel still marked as dragged; inside it, nothing
        // changes.
        if (!isReorderMode) {
            draggingChannel.value = null
        }
    }
}
