/*
 * Renders the provider dashboard as one vertical lazy list built from DashboardViewModel's state
 * flow. Each piece of state becomes zero or more list items in a fixed order: header, warning,
 * sync notice, update notice, library buttons, an empty-state message, then the card shelves with
 * the live shortcut row between them. Every card shelf goes through the private shelf helper,
 * which drops empty lists and gives each card a key. Clicks leave through the navigation
 * callbacks, except the installer button, whose action is built from the view model.
 */
package com.landerel.app.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.navigation.Routes
import com.landerel.app.ui.components.PosterCard
import com.landerel.app.ui.components.TvEmptyState
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.theme.errorColor
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Series

/**
 * The dashboard of the active provider: notices, quick ways into the libraries, the channel and
 * library shelves, and the live category shortcuts.
 */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel,
    onNavigate: (String) -> Unit,
    onChannelClick: (Channel) -> Unit,
    onMovieClick: (Movie) -> Unit,
    onSeriesClick: (Series) -> Unit
) {
    // Recomposes on each new DashboardUiState. The initial state has isLoading true and all counts
    // at zero.
    val uiState by viewModel.uiState.collectAsState()
    // Waits for isLoading to end so the empty message never shows during loading. All three counts
    // must be zero: 0 live, 0 movies and 3 series is not empty.
    val empty = !uiState.isLoading && uiState.liveChannelCount == 0 && uiState.movieLibraryCount == 0 && uiState.seriesLibraryCount == 0
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 48.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        item {
            Column {
                Text(stringResource(R.string.dashboard_title), style = MaterialTheme.typography.headlineMedium, color = onSurface)
                Text(stringResource(R.string.dashboard_subtitle), style = MaterialTheme.typography.bodyMedium, color = onSurfaceDim)
            }
        }
        // Items are added only for non-null values, so a missing warning or notice takes no space
        // in the list.
        uiState.error?.let { error ->
            item { Text("${stringResource(R.string.dashboard_warning_title)}: $error", color = errorColor) }
        }
        uiState.backgroundRefreshMessage?.let { message -> item { Text(message, color = onSurfaceDim) } }
        // The notice carries the waiting update's version name, which is shown beside the
        // installer button.
        uiState.updateNotice?.let { version ->
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("${stringResource(R.string.dashboard_update_install_ready)}: $version", color = onSurface)
                    TvButton(onClick = InstallDownloadedUpdateAction(viewModel)) { Text(stringResource(R.string.dashboard_update_open_installer)) }
                }
            }
        }
        // These buttons always show, whatever the counts, so the libraries stay reachable even
        // when the empty message is displayed.
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TvButton(onClick = OpenLiveTvAction(onNavigate)) { Counted(stringResource(R.string.dashboard_open_live_tv), uiState.liveChannelCount) }
                TvButton(onClick = OpenRecentChannelsAction(onNavigate)) { Text(stringResource(R.string.dashboard_jump_back_live)) }
                TvButton(onClick = OpenMoviesAction(onNavigate)) { Counted(stringResource(R.string.dashboard_open_movies), uiState.movieLibraryCount) }
                TvButton(onClick = OpenSeriesAction(onNavigate)) { Counted(stringResource(R.string.dashboard_open_series), uiState.seriesLibraryCount) }
                TvButton(onClick = { onNavigate(Routes.FAVORITES) }) { Text(stringResource(R.string.dashboard_stat_favorites)) }
            }
        }
        if (empty) {
            item { TvEmptyState(stringResource(R.string.dashboard_empty_title), stringResource(R.string.dashboard_empty_body)) }
        }
        // The key joins type and id, so a movie and an episode that share contentId 42 still get
        // different keys in the row. Titles are passed as composable lambdas because
        // stringResource can only run during composition, inside the item.
        shelf({ stringResource(R.string.dashboard_continue_watching) }, uiState.continueWatching, { "${it.contentType}:${it.contentId}" }) { ContinueWatchingCard(it, onNavigate) }
        shelf({ stringResource(R.string.dashboard_favorite_channels) }, uiState.favoriteChannelPreviews, ChannelIdSelector) { ChannelCardItem(onChannelClick)(it) }
        // Each promoted group gets its own shelf, in the view model's order, between favourite and
        // recent channels. A group with no channels left is dropped by shelf.
        uiState.promotedGroups.forEach { (name, channels) -> shelf({ name }, channels, ChannelIdSelector) { ChannelCardItem(onChannelClick)(it) } }
        shelf({ stringResource(R.string.dashboard_recent_channels) }, uiState.recentChannelPreviews, ChannelIdSelector) { ChannelCardItem(onChannelClick)(it) }
        // buildLiveContext caps the shortcuts at SHORTCUT_COUNT. An empty list skips the whole
        // section, title included.
        val shortcuts = uiState.liveContext.shortcuts
        if (shortcuts.isNotEmpty()) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.dashboard_live_shortcuts), style = MaterialTheme.typography.titleMedium, color = onSurface)
                    // Built once per composition of this item and shared by every shortcut button
                    // in the row.
                    val navigate = LiveShortcutNavigator(onNavigate)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Unlike the shelves, these items get no keys, so each is identified by
                        // its position.
                        items(shortcuts.size) { index ->
                            val shortcut = shortcuts[index]
                            TvButton(onClick = { navigate(shortcut) }) { Counted(shortcut.name, shortcut.channelCount) }
                        }
                    }
                }
            }
        }
        shelf({ stringResource(R.string.dashboard_recent_movies) }, uiState.recentMovies, MovieIdSelector) { MovieCardItem(onMovieClick)(it) }
        shelf({ stringResource(R.string.dashboard_updated_series) }, uiState.recentSeries, SeriesIdSelector) { SeriesCardItem(onSeriesClick)(it) }
    }
}

/** A titled row of cards; an empty shelf is left out. */
private fun <T : Any> androidx.compose.foundation.lazy.LazyListScope.shelf(
    title: @Composable () -> String,
    items: List<T>,
    key: (T) -> Any,
    card: @Composable (T) -> Unit
) {
    // An empty list adds no item at all, so a title never appears without cards.
    if (items.isEmpty()) return
    item {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title(), style = MaterialTheme.typography.titleMedium, color = onSurface)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Key and content type are derived from the list by the selector wrappers. The key
                // function must give distinct values within one row, because LazyRow rejects
                // duplicate keys.
                items(
                    count = items.size,
                    key = ItemKeySelector(key, items),
                    contentType = ItemContentTypeSelector<T>(NullContentTypeSelector, items)
                ) { index -> card(items[index]) }
            }
        }
    }
}

/** A shortcut's label with its count beside it. */
@Composable
private fun RowScope.Counted(label: String, count: Int) {
    // The count is a separate Text set 8dp after the label inside the button's row.
    Text(label)
    Text(count.toString(), modifier = Modifier.padding(start = 8.dp))
}

/** A movie or episode left part-way: the card opens the player, which offers to resume it. */
@Composable
private fun ContinueWatchingCard(entry: PlaybackHistory, onNavigate: (String) -> Unit) {
    // Only SERIES_EPISODE entries show season and episode. A missing number shows as 0, so season
    // 2 with no episode number reads "S2 E0".
    val detail = if (entry.contentType == ContentType.SERIES_EPISODE) {
        stringResource(R.string.dashboard_resume_episode_format, "S${entry.seasonNumber ?: 0} E${entry.episodeNumber ?: 0}")
    } else {
        stringResource(R.string.dashboard_resume_movie)
    }
    PosterCard(entry.title, null, detail) {
        // Goes straight to the player for the entry's type and id. An entry without a seriesId,
        // such as a movie, passes 0.
        onNavigate(Routes.player(entry.contentType, entry.contentId, seriesId = entry.seriesId ?: 0L))
    }
}
