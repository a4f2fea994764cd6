/*
 * Binds one channel to its click callback as a no-argument action that passes that channel.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Channel

private class ChannelClickAction(
    private val onChannelClick: (Channel) -> Unit,
    private val channel: Channel
) : () -> Unit {
    override fun invoke() {
        onChannelClick(channel)
    }
}
