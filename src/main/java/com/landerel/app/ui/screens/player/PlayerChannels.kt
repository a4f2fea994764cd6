package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import com.landerel.domain.model.ChannelNumberingMode

/** The channel as the player takes it: name and address without surrounding blanks. */
internal fun Channel.sanitizedForPlayer(): Channel = copy(name = name.trim(), streamUrl = streamUrl.trim())

internal fun List<Channel>.sanitizedChannelsForPlayer(): List<Channel> = map { it.sanitizedForPlayer() }

/** The channels in the order of [ids]; ids without a channel are dropped. */
internal fun List<Channel>.orderedByHistory(ids: List<Long>): List<Channel> {
    val byId = associateBy { it.id }
    return ids.mapNotNull(byId::get)
}

/** The number shown for [channel] at [index] of the list: its place in GROUP mode, else its own. */
internal fun resolveChannelNumber(viewModel: PlayerViewModel, channel: Channel, index: Int): Int =
    when (viewModel.channelNumberingMode) {
        ChannelNumberingMode.GROUP -> index + 1
        ChannelNumberingMode.PROVIDER -> channel.channelNumber.takeIf { it > 0 } ?: (index + 1)
    }
