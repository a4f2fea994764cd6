/*
 * Prepares channels for the player: GROUP mode renumbers them by list position, PROVIDER keeps
 * their own numbers, and the sanitized result is paired with the mode.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import com.landerel.domain.model.ChannelNumberingMode

internal fun playlistChannelsFor(
    channels: List<Channel>,
    numberingMode: ChannelNumberingMode
): Pair<ChannelNumberingMode, List<Channel>> {
    val displayedChannels = when (numberingMode) {
        // Renumber channels by their position in the list, starting at 1.
        ChannelNumberingMode.GROUP -> channels.mapIndexed { index, channel ->
            channel.copy(channelNumber = index + 1)
        }
        ChannelNumberingMode.PROVIDER -> channels
    }
    // Renumbering runs before sanitizing, so numbers follow the input order.
    return numberingMode to displayedChannels.sanitizedChannelsForPlayer()
}
