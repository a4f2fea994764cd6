/*
 * Renders MovieDetailViewModel's state as text lines over a button row. Play and Back go to the
 * caller, while the favourite button calls the view model, whose state flow then redraws the
 * label.
 */
package com.landerel.app.ui.screens.movies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.dialogs.PremiumDialogFooterButton
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.domain.model.Movie

/** One movie: its facts, Play, the favourite toggle and Back. */
@Composable
fun MovieDetailScreen(
    onPlay: (Movie) -> Unit,
    onBack: () -> Unit,
    viewModel: MovieDetailViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below started, so updates arrive only while the
    // screen is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val unknown = stringResource(R.string.movie_detail_unknown)
    Column(modifier = Modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val movie = uiState.movie
        if (movie == null) {
            // With no movie, the loading flag picks the message: loading while the first result is
            // pending, not found once a null result has arrived.
            Text(stringResource(if (uiState.isLoading) R.string.movies_loading else R.string.movies_no_found), color = onSurfaceDim)
        } else {
            Text(movie.name, color = onSurface, style = MaterialTheme.typography.headlineMedium)
            Text("${stringResource(R.string.movie_detail_genre)}: ${movie.genre ?: unknown}", color = onSurfaceDim)
            // The release date falls back to the year, then to unknown.
            Text("${stringResource(R.string.movie_detail_release_date)}: ${movie.releaseDate ?: movie.year ?: unknown}", color = onSurfaceDim)
            // Whole minutes come from integer division, so 5399 seconds shows 89 min. Zero or
            // negative shows unknown.
            Text(
                "${stringResource(R.string.movie_detail_duration)}: " +
                    if (movie.durationSeconds > 0) "${movie.durationSeconds / 60} min" else unknown,
                color = onSurfaceDim,
            )
            // A rating of zero or below counts as absent, and the line is left out.
            if (movie.rating > 0f) Text("★ ${movie.rating}", color = onSurfaceDim)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Play and favourite appear only when there is a movie. Back always shows, so the
            // screen can be left while loading or when the movie is missing.
            if (movie != null) {
                PremiumDialogFooterButton(stringResource(R.string.movie_detail_play), onClick = { onPlay(movie) }, isPrimary = true)
                PremiumDialogFooterButton(
                    stringResource(if (movie.isFavorite) R.string.add_group_remove_favorites else R.string.add_group_add_favorites),
                    onClick = viewModel::toggleFavorite,
                )
            }
            PremiumDialogFooterButton(stringResource(R.string.movie_detail_back), onClick = onBack)
        }
    }
}
