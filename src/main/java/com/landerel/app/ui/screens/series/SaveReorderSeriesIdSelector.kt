/*
 * A file-private selector that returns a series' id through invoke.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

private object SaveReorderSeriesIdSelector {
    operator fun invoke(series: Series): Long = series.id
}
