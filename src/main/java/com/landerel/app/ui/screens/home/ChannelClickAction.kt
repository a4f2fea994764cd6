package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Provider

private class ChannelClickAction(
    private val isReorderMode: Boolean,
    private val isDraggingThis: Boolean,
    private val channel: Channel,
    private val isLocked: Boolean,
    private val isProMode: Boolean,
    private val viewModel: HomeViewModel,
    private val onChannelClick: (Channel, Category?, Provider?) -> Unit,
    private val resolveProviderForChannel: (Channel) -> Provider?,
    private val draggingChannel: MutableState<Channel?>,
    private val ignoreNextClick: MutableState<Boolean>,
    private val uiState: State<HomeUiState>,
    private val pendingUnlockChannel: MutableState<Channel?>,
    private val showPinDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Branch order sets precedence: reorder mode wins over the ignore flag, an open dialog,
        // the lock and pro mode.
        when {
            isReorderMode -> {
                // Clicking the row being dragged drops it; clicking any other row picks that one
                // up.
                draggingChannel.value = if (isDraggingThis) null else channel
            }
            // Swallows exactly one click after ChannelDialogAction set the flag, then resets it.
            ignoreNextClick.value -> ignoreNextClick.value = false
            uiState.value.showDialog -> Unit
            isLocked -> {
                pendingUnlockChannel.value = channel
                showPinDialog.value = true
            }
            isProMode -> {
                val previewChannelId = uiState.value.previewChannelId
                // In pro mode the first click only previews; a second click on the previewed
                // channel clears the preview and opens it.
                if (previewChannelId == null || previewChannelId != channel.id) {
                    viewModel.previewChannel(channel)
                } else {
                    viewModel.clearPreview()
                    onChannelClick(
                        channel,
                        uiState.value.selectedCategory,
                        resolveProviderForChannel(channel)
                    )
                }
            }
            else -> onChannelClick(
                channel,
                uiState.value.selectedCategory,
                resolveProviderForChannel(channel)
            )
        }
    }
}
