/*
 * Maps a series to its id, usable as a function through invoke.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

internal object EnrichedSeriesIdSelector {
    operator fun invoke(series: Series): Long = series.id
}
