/*
 * Draws the series library and sends every user action to SeriesViewModel. State comes from the
 * view model's uiState and from its search, sort and filter flows. Some state stays local to the
 * screen: the series picked up for reordering and the series waiting for its PIN. The screen shows
 * one of three things: a reorder grid, the lens and category preview rows when no category is
 * chosen, or a paged grid for the selected category. It also shows the item dialog, the category
 * options dialog and the PIN dialog.
 */
package com.landerel.app.ui.screens.series

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.model.VodViewMode
import com.landerel.app.ui.components.SeriesCard
import com.landerel.app.ui.components.SavedCategoryContextCard
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.components.SelectionChip
import com.landerel.app.ui.components.SelectionChipRow
import com.landerel.app.ui.components.TvEmptyState
import com.landerel.app.ui.components.dialogs.CategoryOptionsDialog
import com.landerel.app.ui.components.dialogs.PremiumDialogActionButton
import com.landerel.app.ui.screens.vod.HandleVodUserMessage
import com.landerel.app.ui.screens.vod.ProtectedVodPinDialog
import com.landerel.app.ui.screens.vod.VodLibraryControls
import com.landerel.app.ui.screens.vod.VodItemDialog
import com.landerel.app.ui.screens.vod.VodPreviewRows
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.domain.model.Series

/**
 * The series library: search, category chips, the lens rows and one preview row per category, or
 * the grid of the selected category. Menu on a series opens its dialog (favourites and groups); a
 * locked series asks for the PIN first. Selecting a series opens its details by id.
 */
@Composable
fun SeriesScreen(
    onSeriesClick: (Long) -> Unit,
    viewModel: SeriesViewModel = hiltViewModel(),
) {
    // The screen collects state only while its lifecycle is at least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The query, sort and filter are read from their own view-model flows, not from uiState.
    val query by viewModel._searchQuery.collectAsStateWithLifecycle()
    val sortBy by viewModel._selectedLibrarySortBy.collectAsStateWithLifecycle()
    val filterType by viewModel._selectedLibraryFilterType.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val focusManager = LocalFocusManager.current
    // This is the series picked up in reorder mode. Every tile and the key handler on the root Box
    // share the same holder, so it stays a MutableState instead of a delegated var.
    val draggingSeries = remember { mutableStateOf<Series?>(null) }
    // A non-null value shows the PIN dialog for that series. The value is cleared on dismiss and
    // on a verified PIN.
    var pinSeries by remember { mutableStateOf<Series?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }
    // These actions are remembered per view model, so tiles and chips get the same lambda
    // instances on every recomposition.
    val onShowDialog: (Series) -> Unit = remember(viewModel) { SeriesDialogHandler(viewModel) }
    val onDismissReorder: () -> Unit = remember(viewModel) { ExitCategoryReorderAction(viewModel) }
    val onSelectCategory: (String?) -> Unit = remember(viewModel) { CategorySelector(viewModel) }
    // The clicked id is looked up among the series currently shown. An id that is not found sets
    // pinSeries to null, so no PIN dialog opens.
    val onProtectedSeriesClick: (Long) -> Unit = { id -> pinSeries = uiState.lockableSeries().firstOrNull { it.id == id } }
    // The tile closes over the state and the callbacks, so the grids and rows only have to pass
    // the series.
    val tile: @Composable (Series) -> Unit = { series ->
        SeriesTile(uiState, series, draggingSeries, onShowDialog, onProtectedSeriesClick, onSeriesClick, viewModel)
    }

    HandleVodUserMessage(uiState.message, snackbarHostState, viewModel::clearMessage)
    // The root preview handler sees key events before any tile or field inside the Box does.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent(KeyDismissHandler(uiState, onDismissReorder, draggingSeries)),
    ) {
        // The screen scrolls, so a category's controls and its grid below them fit on a TV screen.
        Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.nav_series), color = onSurface, style = MaterialTheme.typography.headlineMedium)
            // Reorder mode replaces the whole screen. return@Column skips the search field, the
            // chips and the content below, leaving only the titles and the grid of the list being
            // reordered.
            if (uiState.isReorderMode) {
                Text(stringResource(R.string.series_reorder_title), color = onSurface, style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.series_reorder_subtitle), color = onSurfaceDim)
                SeriesGrid(uiState.filteredSeries, tile)
                return@Column
            }
            SearchInput(
                value = query,
                onValueChange = remember(viewModel) { SeriesSearchQueryHandler(viewModel) },
                placeholder = stringResource(R.string.series_search_placeholder),
                // Down leaves the field for the chips; the field would keep it otherwise.
                modifier = Modifier.fillMaxWidth().onPreviewKeyEvent { event ->
                    event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown &&
                        focusManager.moveFocus(FocusDirection.Down)
                },
            )
            // This is the key of the "all categories" chip. It is never passed on: selecting that
            // chip sends null, which shows the preview rows.
            val allKey = ""
            // The chips, in order, are: all categories, the full-library browse with its total
            // count, then one chip per category name. A name without an entry in categoryCounts
            // gets no count.
            SelectionChipRow(
                title = stringResource(R.string.series_categories_title),
                chips = listOf(SelectionChip(allKey, stringResource(R.string.series_all_categories))) +
                    SelectionChip(uiState.fullLibraryCategoryName, stringResource(R.string.library_browse_all), uiState.libraryCount.toString()) +
                    uiState.categoryNames.map { SelectionChip(it, it, uiState.categoryCounts[it]?.toString()) },
                selectedKey = uiState.selectedCategory ?: allKey,
                onChipSelected = { key -> onSelectCategory(key.takeIf { it != allKey }) },
                contentPadding = PaddingValues(0.dp),
            )
            // While the library is loading, only the loading text shows, whatever category is
            // selected.
            val selected = uiState.selectedCategory
            when {
                uiState.isLoading -> Text(stringResource(R.string.series_loading), color = onSurfaceDim)
                selected == null -> PreviewRows(uiState, tile, remember(viewModel) { LoadMorePreviewRowsAction(viewModel) })
                else -> {
                    // The selected name is matched against custom categories first, then provider
                    // categories. A name found in neither, such as the full-library name or a
                    // search group, gets no context card.
                    val category = (uiState.customCategories + uiState.providerCategories).firstOrNull { it.name == selected }
                    if (category != null) {
                        SavedCategoryContextCard(
                            categoryName = category.name,
                            itemCount = uiState.selectedCategoryTotalCount,
                            onManageClick = { CategoryOptionsHandler(viewModel)(category.name) },
                            onBrowseAllClick = FullLibraryBrowseAction(viewModel),
                        )
                    }
                    VodLibraryControls(
                        sortBy,
                        filterType,
                        remember(viewModel) { LibrarySortByHandler(viewModel) },
                        remember(viewModel) { LibraryFilterTypeHandler(viewModel) },
                    )
                    // The empty state shows only after loading has finished, so a page that is
                    // still on its way does not flash "no series found". The grid is drawn either
                    // way.
                    if (uiState.selectedCategoryItems.isEmpty() && !uiState.isLoadingSelectedCategory) {
                        TvEmptyState(stringResource(R.string.series_no_found), stringResource(R.string.series_no_found_subtitle))
                    }
                    SeriesGrid(uiState.selectedCategoryItems, tile)
                    // The load-more button appears only while the view model reports more items
                    // beyond those loaded.
                    if (uiState.canLoadMoreSelectedCategory) {
                        PremiumDialogActionButton(stringResource(R.string.library_load_more), onClick = LoadMoreSelectedCategoryAction(viewModel))
                    }
                }
            }
        }
        // The snackbar sits on the Box, not in the scrolling Column, so it stays at the bottom of
        // the screen.
        SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
    }

    val dialogSeries = uiState.selectedSeriesForDialog
    // The dialog needs both the flag and a series. If either is missing, nothing is shown.
    if (uiState.showDialog && dialogSeries != null) {
        VodItemDialog(
            title = dialogSeries.name,
            isFavorite = dialogSeries.isFavorite,
            availableGroups = uiState.customCategories.filter { it.name != "Favorites" },
            groupMemberships = uiState.dialogGroupMemberships,
            onDismiss = viewModel::onDismissDialog,
            onToggleFavorite = { if (dialogSeries.isFavorite) viewModel.removeFavorite(dialogSeries) else viewModel.addFavorite(dialogSeries) },
            onAddToGroup = { viewModel.addToGroup(dialogSeries, it) },
            onRemoveFromGroup = { viewModel.removeFromGroup(dialogSeries, it) },
            onCreateGroup = viewModel::createCustomGroup,
        )
    }
    // The options dialog is shown while categoryOptionsCategory names a known category, and closes
    // as soon as that name is cleared.
    val optionsCategory = (uiState.customCategories + uiState.providerCategories).firstOrNull { it.name == uiState.categoryOptionsCategory }
    if (optionsCategory != null) {
        CategoryOptionsDialog(
            category = optionsCategory,
            onDismissRequest = viewModel::dismissCategoryOptions,
            onHide = if (optionsCategory.isVirtual) null else ({ viewModel.hideCategory(optionsCategory) }),
            onReorderChannels = if (optionsCategory.isVirtual) ({ viewModel.enterCategoryReorderMode(optionsCategory) }) else null,
        )
    }
    ProtectedVodPinDialog(
        visible = pinSeries != null,
        error = pinError,
        incorrectPinMessage = stringResource(R.string.series_incorrect_pin),
        onDismissRequest = {
            pinSeries = null
            pinError = null
        },
        onVerified = {
            val series = pinSeries
            pinSeries = null
            if (series != null) {
                // The category is unlocked first, so its locked series show as open when the user
                // comes back. A series with no category only opens.
                series.categoryId?.let(viewModel::unlockCategory)
                onSeriesClick(series.id)
            }
        },
        onErrorChange = { pinError = it },
        verifyPin = viewModel::verifyPin,
    )
}

/**
 * Shows the four lens rows followed by one row per category, either as a classic grid or as
 * preview rows with load-more.
 */
@Composable
private fun PreviewRows(uiState: SeriesUiState, tile: @Composable (Series) -> Unit, onLoadMore: () -> Unit) {
    // Each lens gets a display title. lensRows keys are looked up with getValue, so a lens missing
    // from this map would throw.
    val lensTitles = mapOf(
        SeriesLibraryLens.FAVORITES to stringResource(R.string.library_lens_favorites),
        SeriesLibraryLens.CONTINUE to stringResource(R.string.library_lens_continue),
        SeriesLibraryLens.TOP_RATED to stringResource(R.string.library_lens_top_rated),
        SeriesLibraryLens.FRESH to stringResource(R.string.library_lens_fresh_series),
    )
    // Map plus keeps the lens rows first and then the categories. A category whose name equals a
    // lens title keeps the lens row's position but takes the category's list.
    val rows = uiState.lensRows.mapKeys { lensTitles.getValue(it.key) } + uiState.allSeries
    // An empty map falls through to VodPreviewRows even in classic mode, so its empty-state texts
    // are shown.
    if (uiState.viewMode == VodViewMode.CLASSIC && rows.isNotEmpty()) {
        ClassicGrid(rows, tile, uiState.hasMorePreviewRows, onLoadMore)
        return
    }
    VodPreviewRows(
        rows = rows,
        hasMore = uiState.hasMorePreviewRows,
        emptyTitle = stringResource(R.string.series_no_found),
        emptySubtitle = stringResource(R.string.series_no_found_subtitle),
        itemKey = { it.id },
        tile = tile,
        onLoadMore = onLoadMore,
    )
}

/** The classic layout: each row's title above its titles, all in one grid. */
@Composable
private fun ClassicGrid(rows: Map<String, List<Series>>, tile: @Composable (Series) -> Unit, hasMore: Boolean, onLoadMore: () -> Unit) {
    // The lazy grid sits inside a vertically scrolling Column, so its height has to be bounded. It
    // is capped at 460 dp, and the columns are as many as fit at 150 dp minimum.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = Modifier.heightIn(max = 460.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each row adds a full-width title item keyed by its title, then its series. The series
        // keys combine title and id, so one series shown in two rows gets distinct keys. For
        // example, series 42 under "Favorites" and "Drama" gets "Favorites/42" and "Drama/42".
        rows.forEach { (title, list) ->
            item(key = title, span = { GridItemSpan(maxLineSpan) }) {
                Text(title, color = onSurface, style = MaterialTheme.typography.titleMedium)
            }
            items(
                count = list.size,
                key = SeriesVodClassicKeyLookup({ "$title/${it.id}" }, list),
                span = SeriesVodClassicSpanLookup({ GridItemSpan(1) }, list),
                contentType = SeriesVodClassicContentTypeLookup(SeriesVodClassicNullContentType, list),
            ) { index -> tile(list[index]) }
        }
        // When more preview rows can be loaded, a full-width button ends the grid.
        if (hasMore) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                PremiumDialogActionButton(stringResource(R.string.library_load_more), onClick = onLoadMore)
            }
        }
    }
}

/**
 * Grid for the selected category and for reorder mode. Items are keyed by series id, so the list
 * must not contain the same id twice, because lazy grid keys must be unique.
 */
@Composable
private fun SeriesGrid(series: List<Series>, tile: @Composable (Series) -> Unit) {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = Modifier.heightIn(max = 460.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(
            count = series.size,
            key = { index -> series[index].id },
            contentType = SeriesVodClassicContentTypeLookup(SeriesVodClassicNullContentType, series),
        ) { index -> tile(series[index]) }
    }
}

/** The series a locked click can name: the shown rows and grids. */
private fun SeriesUiState.lockableSeries(): List<Series> =
    allSeries.values.flatten() + lensRows.values.flatten() + selectedCategoryItems

/** A series card: select opens (or, in reorder mode, picks up and drops), Menu opens the dialog, left/right move a picked-up series. */
@Composable
private fun SeriesTile(
    uiState: SeriesUiState,
    series: Series,
    draggingSeries: MutableState<Series?>,
    onShowDialog: (Series) -> Unit,
    onProtectedSeriesClick: (Long) -> Unit,
    onSeriesClick: (Long) -> Unit,
    viewModel: SeriesViewModel,
) {
    // Tiles compare by id, so a series whose copy changed, for example its favorite flag, still
    // counts as the one being dragged.
    val isDraggingThis = draggingSeries.value?.id == series.id
    // A tile is locked only at parental level 1, only for adult or user-protected series, and only
    // while its category is not unlocked. For example, an adult series in category 7 opens
    // directly once unlockedIds contains 7. A series with no category stays locked.
    val isLocked = uiState.parentalControlLevel == 1 &&
        (series.isAdult || series.isUserProtected) &&
        series.categoryId !in uiState.unlockedIds
    Box(
        modifier = Modifier.onPreviewKeyEvent { event ->
            val native = event.nativeKeyEvent
            // Only key-down is handled. Key-up and repeat-free release events pass on to the card.
            if (native.action != AndroidKeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
            val category = uiState.reorderCategory
            when {
                // Menu opens the item dialog whether or not the tile is being dragged, and
                // consumes the key.
                native.keyCode == AndroidKeyEvent.KEYCODE_MENU -> {
                    SeriesInfoAction(uiState, onShowDialog, series)()
                    true
                }
                // Left and right move a tile only when this tile is the one picked up and a
                // reorder category is set. Otherwise the arrows move focus as usual.
                isDraggingThis && category != null &&
                    (native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT || native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT) -> {
                    val list = uiState.filteredSeries
                    val from = list.indexOfFirst { it.id == series.id }
                    // Example with [A, B, C] and B picked up: right gives from 1, to 2, and
                    // removing B then inserting it at 2 gives [A, C, B]. Left on the first tile
                    // gives to -1, which is outside the indices, so nothing moves. The key is
                    // still consumed, so focus does not leave the picked-up tile.
                    val to = from + if (native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT) -1 else 1
                    if (from >= 0 && to in list.indices) {
                        viewModel.saveReorder(category, list.toMutableList().apply { add(to, removeAt(from)) })
                    }
                    true
                }
                else -> false
            }
        },
    ) {
        // Locked, dragging and normal taps are all decided by SeriesTapAction, using the lock and
        // drag flags worked out above.
        SeriesCard(
            series = series,
            onClick = SeriesTapAction(uiState, isDraggingThis, series, isLocked, onProtectedSeriesClick, onSeriesClick, draggingSeries),
            releaseDate = series.releaseDate.orEmpty(),
        )
    }
}
