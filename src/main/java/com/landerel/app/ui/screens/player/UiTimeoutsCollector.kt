/*
 * Copies the four millisecond timeouts from each emission into the view model's fields, so each
 * emission replaces all four at once.
 */
package com.landerel.app.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

internal class UiTimeoutsCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<PlayerUiTimeouts> {
    override suspend fun emit(value: PlayerUiTimeouts) {
        viewModel.playerControlsTimeoutMs = value.controlsMs
        viewModel.liveOverlayTimeoutMs = value.liveOverlayMs
        viewModel.playerNoticeTimeoutMs = value.noticeMs
        viewModel.diagnosticsTimeoutMs = value.diagnosticsMs
    }
}
