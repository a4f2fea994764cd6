/*
 * Returns a series' id; it can be called like a function through invoke.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

internal object ReorderSeriesIdSelector {
    operator fun invoke(series: Series): Long = series.id
}
