/*
 * Binds one series to its click callback as a no-argument action that passes that series.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Series

private class SeriesClickAction(
    private val onSeriesClick: (Series) -> Unit,
    private val series: Series
) : () -> Unit {
    override fun invoke() {
        onSeriesClick(series)
    }
}
