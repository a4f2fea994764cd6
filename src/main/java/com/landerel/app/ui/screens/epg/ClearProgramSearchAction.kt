/*
 * Clears the view model's program search when invoked as a no-argument callback.
 */
package com.landerel.app.ui.screens.epg

internal class ClearProgramSearchAction(
    private val viewModel: EpgViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearProgramSearch()
    }
}
