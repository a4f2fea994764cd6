/*
 * Opens the channel dialog only outside reorder mode. It marks the next click as ignored and the
 * channel as the focus restore target.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import com.landerel.domain.model.Channel

internal class ChannelDialogAction(
    private val isReorderMode: Boolean,
    private val viewModel: HomeViewModel,
    private val channel: Channel,
    private val ignoreNextClick: MutableState<Boolean>,
    private val preferredRestoreTarget: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (!isReorderMode) {
            // Set before the dialog opens, so ChannelClickAction swallows the click that follows.
            ignoreNextClick.value = true
            preferredRestoreTarget.value = "CHANNEL"
            viewModel.onShowDialog(channel)
        }
    }
}
