/*
 * Zero-argument callback that asks the view model to load more preview rows.
 */
package com.landerel.app.ui.screens.series

internal class LoadMorePreviewRowsAction(
    private val viewModel: SeriesViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadMorePreviewRows()
    }
}
