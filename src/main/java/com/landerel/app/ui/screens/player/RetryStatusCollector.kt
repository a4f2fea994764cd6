/*
 * Shows a retry notice for each non-null retry status; a null emission returns early without
 * calling the view model.
 */
package com.landerel.app.ui.screens.player

import com.landerel.player.PlayerRetryStatus

import kotlinx.coroutines.flow.FlowCollector

internal class RetryStatusCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<PlayerRetryStatus?> {
    override suspend fun emit(value: PlayerRetryStatus?) {
        value ?: return
        viewModel.showRetryNotice(value)
    }
}
