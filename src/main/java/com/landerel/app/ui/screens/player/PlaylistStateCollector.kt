/*
 * Applies each numbering mode and channel list pair to the player view model. It stores both,
 * publishes the list, then finds the current channel by initial id or by stream URL and publishes
 * it with its display number.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import com.landerel.domain.model.ChannelNumberingMode
import kotlinx.coroutines.flow.FlowCollector

internal class PlaylistStateCollector(
    private val viewModel: PlayerViewModel,
    private val initialChannelId: Long,
) : FlowCollector<Pair<ChannelNumberingMode, List<Channel>>> {
    override suspend fun emit(value: Pair<ChannelNumberingMode, List<Channel>>) {
        val (numberingMode, displayedChannels) = value
        viewModel.channelNumberingMode = numberingMode
        viewModel.channelList = displayedChannels
        viewModel.currentChannelFlowList.value = displayedChannels
        // With no initial id (-1), the index from earlier state is kept, so the stream-URL
        // fallback runs only if that index is already -1.
        if (initialChannelId != -1L) {
            viewModel.currentChannelIndex =
                viewModel.channelList.indexOfFirst { it.id == initialChannelId }
        }
        // Fall back to the channel that plays the current stream.
        if (viewModel.currentChannelIndex == -1) {
            viewModel.currentChannelIndex =
                viewModel.channelList.indexOfFirst { it.streamUrl == viewModel.currentStreamUrl }
        }
        // Without a match, the current channel, its recording state and the displayed number keep
        // their previous values.
        if (viewModel.currentChannelIndex != -1) {
            viewModel.currentChannelFlow.value =
                viewModel.channelList[viewModel.currentChannelIndex].sanitizedForPlayer()
            viewModel.refreshCurrentChannelRecording()
            val ch = viewModel.channelList[viewModel.currentChannelIndex]
            viewModel.displayChannelNumberFlow.value = resolveChannelNumber(viewModel, ch, viewModel.currentChannelIndex)
        }
    }
}
