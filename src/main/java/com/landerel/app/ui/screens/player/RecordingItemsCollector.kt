/*
 * Stores each emitted recording list in the view model, then has it refresh the current channel's
 * recording state from that same list.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.RecordingItem

import kotlinx.coroutines.flow.FlowCollector

internal class RecordingItemsCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<List<RecordingItem>> {
    override suspend fun emit(value: List<RecordingItem>) {
        viewModel._recordingItems.value = value
        viewModel.refreshCurrentChannelRecording(value)
    }
}
