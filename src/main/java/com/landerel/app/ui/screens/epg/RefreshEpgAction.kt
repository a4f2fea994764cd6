/*
 * Exposes the view model's refresh as a plain no-argument callback.
 */
package com.landerel.app.ui.screens.epg

internal class RefreshEpgAction(
    private val viewModel: EpgViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
