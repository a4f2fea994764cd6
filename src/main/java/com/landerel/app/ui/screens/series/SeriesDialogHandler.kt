/*
 * Callback object that hands a series to the view model's onShowDialog.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

// Dialog Handlers
internal class SeriesDialogHandler(
    private val viewModel: SeriesViewModel,
) : (Series) -> Unit {
    override fun invoke(series: Series) {
        viewModel.onShowDialog(series)
    }
}
