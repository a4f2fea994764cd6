package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.landerel.domain.model.Channel

private class ChannelFocusListener(
    private val channel: Channel,
    private val lastFocusedChannelId: MutableState<Long?>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Losing focus leaves the stored id alone, so it keeps the last channel that actually held
        // focus.
        if (focusState.isFocused) {
            lastFocusedChannelId.value = channel.id
        }
    }
}
