/*
 * Zero-argument callback that tells the view model to switch to full-library browsing.
 */
package com.landerel.app.ui.screens.series

internal class FullLibraryBrowseAction(
    private val viewModel: SeriesViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectFullLibraryBrowse()
    }
}
