/*
 * Adapts a series click callback into a composable item renderer that draws a SeriesCard and
 * passes that series back on click.
 */
package com.landerel.app.ui.screens.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.landerel.app.R
import com.landerel.app.ui.components.SeriesCard
import com.landerel.domain.model.Series

internal class SeriesCardItem(
    private val onSeriesClick: (Series) -> Unit
) : @Composable (Series) -> Unit {
    @Composable
    override fun invoke(series: Series) {
        // If the series has no release date, the card shows the updated-series badge text in its
        // place.
        val releaseDate = series.releaseDate
            ?: stringResource(R.string.dashboard_updated_series_badge)
        SeriesCard(
            series = series,
            onClick = { onSeriesClick(series) },
            releaseDate = releaseDate
        )
    }
}
