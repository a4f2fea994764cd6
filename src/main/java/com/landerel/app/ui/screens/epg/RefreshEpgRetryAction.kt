/*
 * Exposes the same viewModel.refresh call as a separate no-argument callback.
 */
package com.landerel.app.ui.screens.epg

internal class RefreshEpgRetryAction(
    private val viewModel: EpgViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
