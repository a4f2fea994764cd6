/*
 * Adapts a channel click callback into a composable item renderer that draws a ChannelCard and
 * passes that channel back on click.
 */
package com.landerel.app.ui.screens.dashboard

import androidx.compose.runtime.Composable
import com.landerel.app.ui.components.ChannelCard
import com.landerel.domain.model.Channel

internal class ChannelCardItem(
    private val onChannelClick: (Channel) -> Unit
) : @Composable (Channel) -> Unit {
    @Composable
    override fun invoke(channel: Channel) {
        ChannelCard(
            channel = channel,
            onClick = { onChannelClick(channel) }
        )
    }
}
