/*
 * Takes the numbering mode together with the recent channels and stores the mode on the view
 * model. It gives each recent channel the number it has in the full channel list, and publishes
 * the result to recentChannelsFlow.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import com.landerel.domain.model.ChannelNumberingMode
import kotlinx.coroutines.flow.FlowCollector

internal class RecentChannelsCollector(
    private val model: PlayerViewModel
) : FlowCollector<Pair<ChannelNumberingMode, List<Channel>>> {
    override suspend fun emit(value: Pair<ChannelNumberingMode, List<Channel>>) {
        val (numberingMode, channels) = value
        model.channelNumberingMode = numberingMode
        // Numbers recent channels the same way as the full channel list, leaving out the one now playing
        val channelNumberById = model.channelList.mapIndexed { index, channel ->
            channel.id to resolveChannelNumber(model, channel, index)
        }.toMap()
        // A channel with no match in channelList keeps its own channelNumber rather than being
        // dropped.
        val mapped = channels
            .filter { it.id != model.currentContentId }
            .map { channel -> channelNumberById[channel.id]?.let { channel.copy(channelNumber = it) } ?: channel }
        model.recentChannelsFlow.value = mapped
    }
}
