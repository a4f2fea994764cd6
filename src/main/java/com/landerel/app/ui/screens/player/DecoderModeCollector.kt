package com.landerel.app.ui.screens.player

import com.landerel.domain.model.DecoderMode

import kotlinx.coroutines.flow.FlowCollector

internal class DecoderModeCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<DecoderMode> {
    override suspend fun emit(value: DecoderMode) {
        // The preference is always recorded, even when the engine keeps its software decoder.
        viewModel.preferredDecoderMode = value
        // Leave the engine's decoder alone after a retry switched to software decoding.
        if (!viewModel.hasRetriedWithSoftwareDecoder) {
            viewModel.playerEngine.setDecoderMode(value)
            viewModel.updateDecoderMode(value)
        }
    }
}
