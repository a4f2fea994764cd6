package com.landerel.app.ui.components

import androidx.compose.runtime.Composable
import com.landerel.domain.model.Series

/** A series tile: poster, title, and [releaseDate] (the caller's label for when it came out). */
@Composable
fun SeriesCard(series: Series, onClick: () -> Unit, releaseDate: String) {
    PosterCard(
        title = series.name,
        posterUrl = series.posterUrl,
        detail = releaseDate,
        onClick = onClick,
    )
}
