/*
 * Builds the saved-items screen from FavoritesViewModel's state. The selected preset narrows the
 * favorite sections and both history lists. One pass over the narrowed sections then records where
 * each section title sits in the LazyColumn, so the chips can scroll the shared list state there.
 * Below a notice, an empty state or the chip row, the LazyColumn emits the favorite sections, then
 * continue watching, then recent channels. Two dialogs appear while the state holds an item or a
 * group picked for options.
 */
package com.landerel.app.ui.screens.favorites

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.TvEmptyState
import com.landerel.app.ui.components.dialogs.PremiumDialog
import com.landerel.app.ui.components.dialogs.PremiumDialogActionButton
import com.landerel.app.ui.components.dialogs.PremiumDialogFooterButton
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.launch

/**
 * The favourites: all favourites, each custom group, continue watching and recent channels, under a
 * row of chips that jumps to a section. OK opens an item (a series its details; a channel, movie or
 * episode [onItemClick]); holding OK opens an item's options, or a group chip's. Reorder mode moves
 * the item up and down; OK saves the order, Back cancels.
 */
@Composable
fun FavoritesScreen(
    onNavigate: (String) -> Unit,
    onItemClick: (FavoriteUiModel) -> Unit,
    onHistoryClick: (SavedHistoryUiModel) -> Unit,
    viewModel: FavoritesViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    // One list state is shared by the LazyColumn and by every scroll action launched from a chip
    // or from the group dialog.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The chosen preset's lists; All saved shows every list.
    val preset = state.selectedPreset
    // Movies and Series keep only the "global" section, filtered to that content type, so custom
    // groups drop out. Groups keeps every section except "global". Any preset not named here, such
    // as continue watching or live recall, shows no favorite sections.
    val sections = when (preset) {
        SavedLibraryPreset.SAVED -> state.sections
        SavedLibraryPreset.MOVIES, SavedLibraryPreset.SERIES -> {
            val type = if (preset == SavedLibraryPreset.MOVIES) ContentType.MOVIE else ContentType.SERIES
            // The filter can leave "global" with no items; its title is still listed and still
            // gets a chip index.
            state.sections.filter { it.key == "global" }.map { s -> s.copy(items = s.items.filter { it.favorite.contentType == type }) }
        }
        SavedLibraryPreset.GROUPS -> state.sections.filter { it.key != "global" }
        else -> emptyList()
    }
    // Continue watching shows under All saved or its own preset, and recent channels under All
    // saved or live recall. Elsewhere takeIf gives null and orEmpty turns it into an empty list,
    // which hides both the block and its chip.
    val continueWatching = state.continueWatching.takeIf { preset == SavedLibraryPreset.SAVED || preset == SavedLibraryPreset.CONTINUE_WATCHING }.orEmpty()
    val recentLive = state.recentLive.takeIf { preset == SavedLibraryPreset.SAVED || preset == SavedLibraryPreset.LIVE_RECALL }.orEmpty()
    val counts = state.presetSummaries
    // Each entry pairs a preset with its label and its count; the counts come from
    // presetSummaries, not from the lists filtered above.
    val presets = listOf(
        Triple(SavedLibraryPreset.SAVED, R.string.saved_preset_all_saved, counts.saved),
        Triple(SavedLibraryPreset.CONTINUE_WATCHING, R.string.saved_preset_watch_next, counts.continueWatching),
        Triple(SavedLibraryPreset.LIVE_RECALL, R.string.saved_preset_live_recall, counts.recentLive),
        Triple(SavedLibraryPreset.MOVIES, R.string.nav_movies, counts.movies),
        Triple(SavedLibraryPreset.SERIES, R.string.nav_series, counts.series),
        Triple(SavedLibraryPreset.GROUPS, R.string.saved_preset_custom_groups, counts.groups),
    )
    // The list index of each section's title, by section key: the chips scroll there.
    val sectionChipIndex = mutableMapOf<String, Int>()
    // Each section takes one slot for its title plus one slot per item, matching what the
    // LazyColumn emits. For example, "global" with 3 items sits at 0, a group with 2 items sits at
    // 4, and index ends at 7.
    var index = 0
    sections.forEach { section ->
        sectionChipIndex[section.key] = index
        index += 1 + section.items.size
    }
    val continueIndex = index
    // Continue watching starts right after the sections, at 7 in the example above. Recent
    // channels skip its block only when the block is shown: 2 entries take 1 + 2 slots, so recent
    // starts at 10, and with no entries it starts at 7.
    val recentIndex = index + if (continueWatching.isEmpty()) 0 else 1 + continueWatching.size
    // These strings are resolved here because history and the LazyColumn's content lambda are not
    // composable, so they cannot call stringResource.
    val continueTitle = stringResource(R.string.favorites_continue_title)
    val recentTitle = stringResource(R.string.favorites_recent_live_title)
    val continueSubtitle = stringResource(R.string.favorites_continue_subtitle)
    val recentSubtitle = stringResource(R.string.favorites_recent_live_subtitle)

    Column(modifier = Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.favorites_title), color = onSurface, style = MaterialTheme.typography.headlineMedium)
        // The header shows at most one of the reorder notice, the loading notice, the empty state
        // or the chip row, so the chips are hidden while reordering.
        when {
            state.isReorderMode -> Text(stringResource(R.string.favorites_reordering), color = onSurfaceDim)
            state.isLoading -> Text(stringResource(R.string.favorites_loading), color = onSurfaceDim)
            // This tests the unfiltered lists, so a preset that filters everything away still
            // shows the chips and the user can pick another preset.
            state.sections.isEmpty() && state.continueWatching.isEmpty() && state.recentLive.isEmpty() ->
                TvEmptyState(stringResource(R.string.favorites_no_favorites), stringResource(R.string.favorites_empty_hint))
            else -> LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(end = 12.dp)) {
                items(presets.size) { i ->
                    val (choice, label, count) = presets[i]
                    Chip((if (choice == preset) "• " else "") + "${stringResource(label)} ($count)") { viewModel.selectPreset(choice) }
                }
                item { Text(stringResource(R.string.favorites_jump_title), color = onSurfaceDim, modifier = Modifier.padding(vertical = 10.dp)) }
                // The All favorites chip exists only while the narrowed sections include "global",
                // so the Groups preset drops it.
                sectionChipIndex["global"]?.let { target ->
                    item { Chip(stringResource(R.string.favorites_all_favorites)) { scope.launch { ScrollToItemAction(listState, target)() } } }
                }
                // Group chips come from managedGroups, not from the narrowed sections. Under
                // Movies or Series a group therefore has a chip but no entry in sectionChipIndex,
                // and GroupScrollAction receives the map as it is.
                items(state.managedGroups.size) { i ->
                    val group = state.managedGroups[i]
                    Chip(group.group.name, onHold = { GroupOptionsReference(viewModel)(group) }) {
                        scope.launch { GroupScrollAction(sectionChipIndex, group, listState, viewModel)() }
                    }
                }
                // Both history chips appear only when their filtered lists are non-empty, matching
                // the early return in history.
                if (continueWatching.isNotEmpty()) {
                    item { Chip(continueTitle) { scope.launch { ScrollToItemAction(listState, continueIndex)() } } }
                }
                if (recentLive.isNotEmpty()) {
                    item { Chip(recentTitle) { scope.launch { ScrollToItemAction(listState, recentIndex)() } } }
                }
            }
        }
        // The order of emission here (sections, then continue, then recent) must match the index
        // pass above, or the chips scroll to the wrong rows.
        LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(6.dp), contentPadding = PaddingValues(horizontal = 24.dp)) {
            sections.forEach { section ->
                sectionTitle("title:${section.key}", section.title, section.subtitle)
                items(
                    count = section.items.size,
                    key = ItemKeyFromIndex({ (it as FavoriteUiModel).favorite.id }, section.items),
                    contentType = ItemContentTypeFromIndex(NullContentType, section.items),
                ) { i ->
                    val item = section.items[i]
                    val isMoving = state.reorderItem?.id == item.favorite.id
                    val keys = if (isMoving) {
                        // Preview handling lets the moving row see keys before its surface does;
                        // FavoriteRowKeyHandler is given the up, down, save and exit actions.
                        Modifier.onPreviewKeyEvent(
                            FavoriteRowKeyHandler(
                                MoveItemUpAction(viewModel), MoveItemDownAction(viewModel),
                                SaveReorderAction(viewModel), ExitReorderModeAction(viewModel),
                            )
                        )
                    } else {
                        // In reorder mode the other rows get a no-op hold. It still consumes a
                        // held OK and its release, so a long press there neither opens options nor
                        // clicks.
                        Modifier.onHold(if (state.isReorderMode) ({}) else ShowItemOptionsAction(viewModel, item))
                    }
                    SavedRow(
                        text = (if (isMoving) "↑↓ " else "") + "${item.title} · ${viewModel.getDisplayName(item.favorite.contentType)}",
                        modifier = keys,
                        onClick = FavoriteItemClickAction(item, viewModel, onNavigate, onItemClick, uiState),
                    )
                }
            }
            history("continue", continueTitle, continueSubtitle, continueWatching, onHistoryClick)
            history("recent", recentTitle, recentSubtitle, recentLive, onHistoryClick)
        }
    }

    state.selectedItemForOptions?.let { item ->
        PremiumDialog(
            title = item.title,
            subtitle = viewModel.getDisplayName(item.favorite.contentType),
            onDismiss = viewModel::dismissOptions,
            maxWidthFraction = 0.42f,
            content = { PremiumDialogActionButton(stringResource(R.string.favorites_reorder_mode)) { viewModel.startReorder(item) } },
            footer = { PremiumDialogFooterButton(stringResource(R.string.favorites_cancel), viewModel::dismissOptions) },
        )
    }
    // This dialog is shown while a group is picked by holding its chip. Jump dismisses the dialog
    // before launching the scroll, and live groups also get a toggle for promotion on home.
    state.selectedGroupForOptions?.let { group ->
        PremiumDialog(
            title = group.group.name,
            subtitle = "${viewModel.getDisplayName(group.group.contentType)} · " +
                stringResource(R.string.favorites_saved_items_format, group.itemCount),
            onDismiss = viewModel::dismissOptions,
            maxWidthFraction = 0.42f,
            content = {
                PremiumDialogActionButton(stringResource(R.string.favorites_jump_title)) {
                    viewModel.dismissOptions()
                    scope.launch { GroupScrollAction(sectionChipIndex, group, listState, viewModel)() }
                }
                if (group.group.contentType == ContentType.LIVE) {
                    // The label names the change a press makes, and the press sends the negated
                    // current flag, so a promoted group is demoted.
                    val promoted = group.isPromotedOnHome
                    PremiumDialogActionButton(stringResource(if (promoted) R.string.saved_group_demote_home else R.string.saved_group_promote_home)) {
                        viewModel.setPromotedOnHome(group, !promoted)
                    }
                }
            },
            footer = { PremiumDialogFooterButton(stringResource(R.string.favorites_cancel), viewModel::dismissOptions) },
        )
    }
}

/**
 * Emits exactly one lazy item keyed "title:<key>", which is the single title slot the index pass
 * counts for each section.
 */
private fun LazyListScope.sectionTitle(key: String, title: String, subtitle: String) {
    item(key = key) {
        Column(modifier = Modifier.padding(top = 12.dp)) {
            Text(title, color = onSurface, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, color = onSurfaceDim, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Continue watching or the recent channels, under their title; left out when empty. */
private fun LazyListScope.history(
    key: String,
    title: String,
    subtitle: String,
    entries: List<SavedHistoryUiModel>,
    onClick: (SavedHistoryUiModel) -> Unit,
) {
    // The early return leaves an empty list without even a title, so it takes no slots.
    if (entries.isEmpty()) return
    sectionTitle("title:$key", title, subtitle)
    // Each key joins the block key with the content type and id, so the same content listed in
    // both blocks gets distinct keys.
    items(entries.size, key = { i -> "$key:${entries[i].item.contentType}:${entries[i].item.contentId}" }) { i ->
        val entry = entries[i]
        SavedRow("${entry.title} · ${entry.subtitle}", Modifier, onClick = { onClick(entry) })
    }
}

@Composable
private fun SavedRow(text: String, modifier: Modifier, onClick: () -> Unit) {
    TvClickableSurface(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Text(text, modifier = Modifier.padding(10.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

@Composable
private fun Chip(label: String, onHold: () -> Unit = {}, onClick: () -> Unit) {
    // With the default no-op onHold, a long press on a plain chip is consumed and does nothing,
    // and its release does not click.
    TvButton(onClick = onClick, modifier = Modifier.onHold(onHold)) { Text(label) }
}

/** Holding OK (the key repeats) runs [action]; the release that ends the hold is no click. */
@Composable
private fun Modifier.onHold(action: () -> Unit): Modifier {
    // Remembered per use site, this marks whether the current press has turned into a hold.
    val held = remember { mutableStateOf(false) }
    return onPreviewKeyEvent { event ->
        val native = event.nativeKeyEvent
        when {
            native.keyCode != AndroidKeyEvent.KEYCODE_DPAD_CENTER && native.keyCode != AndroidKeyEvent.KEYCODE_ENTER -> false
            // A repeatCount of 1 is the first auto-repeat, so the action fires once per hold; the
            // first down (0) and later repeats (2, 3, and so on) are not consumed.
            native.action == AndroidKeyEvent.ACTION_DOWN && native.repeatCount == 1 -> {
                held.value = true
                action()
                true
            }
            // Consuming the release that ends a hold keeps the button from clicking; after a short
            // press held is false, so that release passes on and clicks.
            native.action == AndroidKeyEvent.ACTION_UP && held.value -> {
                held.value = false
                true
            }
            else -> false
        }
    }
}
