/*
 * Zero-argument callback that asks the view model to leave category reorder mode.
 */
package com.landerel.app.ui.screens.series

// Reorder Mode Handlers
internal class ExitCategoryReorderAction(
    private val viewModel: SeriesViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.exitCategoryReorderMode()
    }
}
