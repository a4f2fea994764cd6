/*
 * Renders one series from the detail view model's state. Only one of three branches shows: a
 * loading line, an error or not-found line, or the series itself with its seasons and episodes.
 * Season chips are keyed by season number as text, and selecting one passes that number back to
 * selectSeason. The episodes listed are those of the season whose number matches
 * selectedSeasonNumber. Picking an episode hands the series and episode to onEpisodeClick, and the
 * back button sits below every branch.
 */
package com.landerel.app.ui.screens.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import com.landerel.app.ui.components.SelectionChip
import com.landerel.app.ui.components.SelectionChipRow
import com.landerel.app.ui.components.dialogs.PremiumDialogActionButton
import com.landerel.app.ui.components.dialogs.PremiumDialogFooterButton
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.domain.model.Episode
import com.landerel.domain.model.Series

/** One series: its seasons as chips and the chosen season's episodes; selecting one plays it. */
@Composable
fun SeriesDetailScreen(
    onEpisodeClick: (Series, Episode) -> Unit,
    onBack: () -> Unit,
    viewModel: SeriesDetailViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates are not gathered while the screen is
    // stopped.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    Column(modifier = Modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val series = uiState.series
        // Loading is checked first, so a series already held in state stays hidden while isLoading
        // is true.
        when {
            uiState.isLoading -> Text(stringResource(R.string.series_loading_details), color = onSurfaceDim)
            // The error text shows only when there is no series, and the not-found string stands
            // in when error is null.
            series == null -> Text(uiState.error ?: stringResource(R.string.series_not_found), color = onSurfaceDim)
            else -> {
                Text(series.name, color = onSurface, style = MaterialTheme.typography.headlineMedium)
                // Null genre or date is dropped, and the rest are joined with a middle dot; with
                // both null the line is left out.
                listOfNotNull(series.genre, series.releaseDate).takeIf { it.isNotEmpty() }?.let {
                    Text(it.joinToString(" · "), color = onSurfaceDim)
                }
                // Keys come from Int.toString, so toInt in onChipSelected parses them back, and a
                // blank season name falls back to its number.
                SelectionChipRow(
                    title = stringResource(R.string.series_seasons),
                    chips = series.seasons.map { season ->
                        SelectionChip(season.seasonNumber.toString(), season.name.ifBlank { "${season.seasonNumber}" }, season.episodes.size.toString())
                    },
                    selectedKey = uiState.selectedSeasonNumber?.toString(),
                    onChipSelected = { viewModel.selectSeason(it.toInt()) },
                    contentPadding = PaddingValues(0.dp),
                )
                Text(stringResource(R.string.series_episodes), color = onSurface, style = MaterialTheme.typography.titleMedium)
                // When no season matches, for example with selectedSeasonNumber null, the list is
                // empty rather than failing.
                val episodes = series.seasons.firstOrNull { it.seasonNumber == uiState.selectedSeasonNumber }?.episodes.orEmpty()
                // fill = false lets the list take no more than its content needs, up to the space
                // left above the back button.
                LazyColumn(modifier = Modifier.weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Rows are keyed by episode id, so two episodes with the same id in one season
                    // make LazyColumn throw.
                    items(episodes, key = { it.id }) { episode ->
                        PremiumDialogActionButton(
                            label = "${episode.episodeNumber}. ${episode.title}",
                            onClick = { onEpisodeClick(series, episode) },
                        )
                    }
                }
            }
        }
        // Outside the when, so back is offered while loading, on error and with a series shown.
        PremiumDialogFooterButton(stringResource(R.string.series_detail_back), onClick = onBack)
    }
}
