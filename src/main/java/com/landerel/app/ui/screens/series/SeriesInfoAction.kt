/*
 * Info callback bound to one series that calls onShowDialog with it, but does nothing while
 * uiState reports reorder mode.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

internal class SeriesInfoAction(
    private val uiState: SeriesUiState,
    private val onShowDialog: (Series) -> Unit,
    private val series: Series,
) : () -> Unit {
    override fun invoke() {
        if (!uiState.isReorderMode) {
            onShowDialog(series)
        }
    }
}
