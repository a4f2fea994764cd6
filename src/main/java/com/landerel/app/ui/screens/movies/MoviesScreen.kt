/*
 * Renders the movie library from MoviesViewModel state. In reorder mode it shows only the
 * picked-up group's grid; otherwise it shows a search field, category chips, and either the lens
 * and category preview rows (no selection) or the selected category's controls and paged grid.
 * Search, sort and filter come from their own view-model flows, not from MoviesUiState. One
 * draggingMovie holder is shared by every tile and by the screen-wide key handler, so both see the
 * same picked-up movie. The movie, category-options and PIN dialogs follow the scrolling content
 * and show only while their state is set.
 */
package com.landerel.app.ui.screens.movies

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
import com.landerel.app.ui.components.MovieCard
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
import com.landerel.domain.model.Movie

/**
 * The movie library: search, category chips, the lens rows and one preview row per category, or
 * the grid of the selected category. Menu on a movie opens its dialog (favourites and groups); a
 * locked movie asks for the PIN first.
 */
@Composable
fun MoviesScreen(
    onMovieClick: (Movie) -> Unit,
    viewModel: MoviesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED
    // and resumes with the latest value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The query, sort and filter are read straight from the view model's own flows, so typing does
    // not wait on a MoviesUiState update.
    val query by viewModel._searchQuery.collectAsStateWithLifecycle()
    val sortBy by viewModel._selectedLibrarySortBy.collectAsStateWithLifecycle()
    val filterType by viewModel._selectedLibraryFilterType.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val focusManager = LocalFocusManager.current
    // Kept as a MutableState object rather than a delegated var, so the tiles and the Box's key
    // handler read and write the same holder.
    val draggingMovie = remember { mutableStateOf<Movie?>(null) }
    // A non-null value opens the PIN dialog for that movie; it is cleared on dismiss and before
    // the movie opens.
    var pinMovie by remember { mutableStateOf<Movie?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }
    // remember(viewModel) keeps one function object across recompositions and builds a new one
    // only when the view model instance changes.
    val onShowDialog: (Movie) -> Unit = remember(viewModel) { OnShowDialogRef(viewModel) }
    val onDismissReorder: () -> Unit = remember(viewModel) { ExitCategoryReorderModeRef(viewModel) }
    val onSelectCategory: (String?) -> Unit = remember(viewModel) { SelectCategoryRef(viewModel) }
    // Not remembered: the lambda only sets pinMovie, which opens the PIN dialog on the next
    // recomposition.
    val onProtectedMovieClick: (Movie) -> Unit = { pinMovie = it }
    // Rebuilt on each recomposition so every tile sees the current uiState, including the lock and
    // drag data it checks.
    val tile: @Composable (Movie) -> Unit = { movie ->
        MovieTile(uiState, movie, draggingMovie, onShowDialog, onProtectedMovieClick, onMovieClick, viewModel)
    }

    // clearInfoMessage sets infoMessage back to null in the view model.
    HandleVodUserMessage(uiState.infoMessage, snackbarHostState, viewModel::clearInfoMessage)
    // onPreviewKeyEvent on the outer Box sees each key before the focused tile's own handlers, so
    // the reorder handler runs first.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent(ReorderKeyHandler(uiState, onDismissReorder, draggingMovie)),
    ) {
        // The screen scrolls, so a category's controls and its grid below them fit on a TV screen.
        Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.nav_movies), color = onSurface, style = MaterialTheme.typography.headlineMedium)
            // Reorder mode replaces the whole page: return@Column skips search, chips and category
            // content, and the grid shows filteredMovies, the list saveReorder rewrites.
            if (uiState.isReorderMode) {
                Text(stringResource(R.string.movies_reorder_title), color = onSurface, style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.movies_reorder_subtitle), color = onSurfaceDim)
                MovieGrid(uiState.filteredMovies, tile)
                return@Column
            }
            // Each keystroke goes to setSearchQuery, which only sets _searchQuery; loaders read
            // that value when they next run.
            SearchInput(
                value = query,
                onValueChange = remember(viewModel) { SetSearchQueryRef(viewModel) },
                placeholder = stringResource(R.string.movies_search_placeholder),
                // Down leaves the field for the chips; the field would keep it otherwise.
                modifier = Modifier.fillMaxWidth().onPreviewKeyEvent { event ->
                    event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown &&
                        focusManager.moveFocus(FocusDirection.Down)
                },
            )
            // Key of the "all categories" chip; selecting it passes null, which brings back the
            // preview rows.
            val allKey = ""
            // Chip order is all, full library (count libraryCount), continue watching (only when
            // the list is non-empty), then one chip per category name. The full-library chip
            // selects fullLibraryCategoryName like any other category name, and a name missing
            // from categoryCounts gets a null count.
            SelectionChipRow(
                title = stringResource(R.string.movies_categories_title),
                chips = listOf(SelectionChip(allKey, stringResource(R.string.movies_all_categories))) +
                    SelectionChip(uiState.fullLibraryCategoryName, stringResource(R.string.library_browse_all), uiState.libraryCount.toString()) +
                    listOfNotNull(
                        SelectionChip(MoviesUiState.CONTINUE_WATCHING_CATEGORY_NAME, stringResource(R.string.library_lens_continue), uiState.continueWatching.size.toString())
                            .takeIf { uiState.continueWatching.isNotEmpty() },
                    ) +
                    uiState.categoryNames.map { SelectionChip(it, it, uiState.categoryCounts[it]?.toString()) },
                selectedKey = uiState.selectedCategory ?: allKey,
                onChipSelected = { key -> onSelectCategory(key.takeIf { it != allKey }) },
                contentPadding = PaddingValues(0.dp),
            )
            val selected = uiState.selectedCategory
            // The loading text takes precedence over both the preview rows and the category grid.
            when {
                uiState.isLoading -> Text(stringResource(R.string.movies_loading), color = onSurfaceDim)
                selected == null -> PreviewRows(uiState, tile, remember(viewModel) { LoadMorePreviewRowsRef(viewModel) })
                else -> {
                    // Custom groups are searched before provider categories, so a custom group
                    // shadows a provider category with the same name. A name matching neither list
                    // gets no context card, but the controls and grid still show.
                    val category = (uiState.categories + uiState.providerCategories).firstOrNull { it.name == selected }
                    if (category != null) {
                        SavedCategoryContextCard(
                            categoryName = category.name,
                            itemCount = uiState.selectedCategoryTotalCount,
                            onManageClick = { ShowCategoryOptionsRef(viewModel)(category.name) },
                            onBrowseAllClick = SelectFullLibraryBrowseRef(viewModel),
                        )
                    }
                    // The two setters only write _selectedLibrarySortBy and
                    // _selectedLibraryFilterType.
                    VodLibraryControls(
                        sortBy,
                        filterType,
                        remember(viewModel) { SetSelectedLibrarySortByRef(viewModel) },
                        remember(viewModel) { SetSelectedLibraryFilterTypeRef(viewModel) },
                    )
                    // The empty state waits until loading ends, so a category being fetched does
                    // not flash "no movies".
                    if (uiState.selectedCategoryItems.isEmpty() && !uiState.isLoadingSelectedCategory) {
                        TvEmptyState(stringResource(R.string.movies_no_found), stringResource(R.string.movies_no_found_subtitle))
                    }
                    // The grid is composed even when empty, leaving the empty state above it as
                    // the only visible content.
                    MovieGrid(uiState.selectedCategoryItems, tile)
                    // loadMoreSelectedCategory ignores clicks while a load is running or when
                    // nothing more can load.
                    if (uiState.canLoadMoreSelectedCategory) {
                        PremiumDialogActionButton(stringResource(R.string.library_load_more), onClick = LoadMoreSelectedCategoryRef(viewModel))
                    }
                }
            }
        }
        // Drawn in the Box over the scrolling column, pinned to the bottom centre.
        SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
    }

    // Copied into a local val so the null check holds for the lambdas below, which call into the
    // view model with it.
    val dialogMovie = uiState.selectedMovieForDialog
    if (uiState.dialogOpen && dialogMovie != null) {
        // Groups offered exclude the category named "Favorites"; the favorite state is toggled
        // through isFavorite instead. Each toggle chooses add or remove from the movie's current
        // flag.
        VodItemDialog(
            title = dialogMovie.name,
            isFavorite = dialogMovie.isFavorite,
            availableGroups = uiState.categories.filter { it.name != "Favorites" },
            groupMemberships = uiState.dialogGroupMemberships,
            onDismiss = viewModel::onDismissDialog,
            onToggleFavorite = { if (dialogMovie.isFavorite) viewModel.removeFavorite(dialogMovie) else viewModel.addFavorite(dialogMovie) },
            onAddToGroup = { viewModel.addToGroup(dialogMovie, it) },
            onRemoveFromGroup = { viewModel.removeFromGroup(dialogMovie, it) },
            onCreateGroup = viewModel::createCustomGroup,
        )
    }
    // While categoryOptionsCategory is null or names no known category, no options dialog is
    // shown.
    val optionsCategory = (uiState.categories + uiState.providerCategories).firstOrNull { it.name == uiState.categoryOptionsCategory }
    if (optionsCategory != null) {
        // Virtual categories can be reordered but not hidden; other categories can be hidden but
        // not reordered. The unavailable action is passed as null.
        CategoryOptionsDialog(
            category = optionsCategory,
            onDismissRequest = viewModel::dismissCategoryOptions,
            onHide = if (optionsCategory.isVirtual) null else ({ viewModel.hideCategory(optionsCategory) }),
            onReorderChannels = if (optionsCategory.isVirtual) ({ viewModel.enterCategoryReorderMode(optionsCategory) }) else null,
        )
    }
    // After a correct PIN, pinMovie is cleared before the movie opens, so the dialog closes first.
    // pinError is left as it was.
    ProtectedVodPinDialog(
        visible = pinMovie != null,
        error = pinError,
        incorrectPinMessage = stringResource(R.string.movies_incorrect_pin),
        onDismissRequest = {
            pinMovie = null
            pinError = null
        },
        onVerified = {
            val movie = pinMovie
            pinMovie = null
            if (movie != null) {
                // The movie's category is unlocked for the active provider so its other locked
                // titles open without another PIN. A movie without a category opens without
                // unlocking anything.
                movie.categoryId?.let(viewModel::unlockCategory)
                onMovieClick(movie)
            }
        },
        onErrorChange = { pinError = it },
        verifyPin = viewModel::verifyPin,
    )
}

/**
 * Builds the row map from the four lens rows, then the category rows, and hands it to the classic
 * grid or to VodPreviewRows.
 */
@Composable
private fun PreviewRows(uiState: MoviesUiState, tile: @Composable (Movie) -> Unit, onLoadMore: () -> Unit) {
    // All four MovieLibraryLens values have a title here, so getValue below cannot fail for any
    // lens key.
    val lensTitles = mapOf(
        MovieLibraryLens.FAVORITES to stringResource(R.string.library_lens_favorites),
        MovieLibraryLens.CONTINUE to stringResource(R.string.library_lens_continue),
        MovieLibraryLens.TOP_RATED to stringResource(R.string.library_lens_top_rated),
        MovieLibraryLens.FRESH to stringResource(R.string.library_lens_fresh_movies),
    )
    // Map plus keeps lens rows first, then category rows. A category named like a lens title
    // replaces that lens's row in the lens's slot; for example, a category "Top Rated" replaces
    // the top-rated lens row.
    val rows = uiState.movieLibraryLensMovies.mapKeys { lensTitles.getValue(it.key) } + uiState.groupedMovies
    // The classic layout is used only when there are rows; an empty map falls through to
    // VodPreviewRows, which shows the empty-state texts.
    if (uiState.viewMode == VodViewMode.CLASSIC && rows.isNotEmpty()) {
        ClassicGrid(rows, tile, uiState.hasMorePreviewRows, onLoadMore)
        return
    }
    VodPreviewRows(
        rows = rows,
        hasMore = uiState.hasMorePreviewRows,
        emptyTitle = stringResource(R.string.movies_no_found),
        emptySubtitle = stringResource(R.string.movies_no_found_subtitle),
        itemKey = { it.id },
        tile = tile,
        onLoadMore = onLoadMore,
    )
}

/** The classic layout: each row's title above its titles, all in one grid. */
@Composable
private fun ClassicGrid(rows: Map<String, List<Movie>>, tile: @Composable (Movie) -> Unit, hasMore: Boolean, onLoadMore: () -> Unit) {
    // heightIn(max = 460.dp) bounds the lazy grid because it sits inside a verticalScroll column,
    // and a lazy grid cannot be measured with unbounded height there.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = Modifier.heightIn(max = 460.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each row adds a full-width title item keyed by the row title, followed by its movies.
        rows.forEach { (title, list) ->
            item(key = title, span = { GridItemSpan(maxLineSpan) }) {
                Text(title, color = onSurface, style = MaterialTheme.typography.titleMedium)
            }
            // Keys join title and id, so a movie in two rows gets two distinct keys; for example,
            // movie 42 in "Favorites" and "Action" gets "Favorites/42" and "Action/42".
            items(
                count = list.size,
                key = VodClassicItemsKey({ "$title/${(it as Movie).id}" }, list),
                span = VodClassicItemsSpan({ _, _ -> GridItemSpan(1) }, list),
                contentType = VodClassicItemsContentType(VodClassicItemsNullContentType, list),
            ) { index -> tile(list[index]) }
        }
        // The load-more button is the last item and spans the full width.
        if (hasMore) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                PremiumDialogActionButton(stringResource(R.string.library_load_more), onClick = onLoadMore)
            }
        }
    }
}

/**
 * A bounded grid for reorder mode and for the selected category; items are keyed by movie id
 * alone, so each id may appear only once in the list.
 */
@Composable
private fun MovieGrid(movies: List<Movie>, tile: @Composable (Movie) -> Unit) {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = Modifier.heightIn(max = 460.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(
            count = movies.size,
            key = { index -> movies[index].id },
            contentType = VodClassicItemsContentType(VodClassicItemsNullContentType, movies),
        ) { index -> tile(movies[index]) }
    }
}

/** A movie card: select opens (or, in reorder mode, picks up and drops), Menu opens the dialog, left/right move a picked-up movie. */
@Composable
private fun MovieTile(
    uiState: MoviesUiState,
    movie: Movie,
    draggingMovie: MutableState<Movie?>,
    onShowDialog: (Movie) -> Unit,
    onProtectedMovieClick: (Movie) -> Unit,
    onMovieClick: (Movie) -> Unit,
    viewModel: MoviesViewModel,
) {
    // The tile counts as picked up when draggingMovie holds a movie with the same id, not
    // necessarily the same object.
    val isDraggingThis = draggingMovie.value?.id == movie.id
    // A movie is locked only at parental level 1, only when adult or user-protected, and only
    // while its category is not in unlockedIds. A null categoryId is never in that set, so such a
    // movie stays locked.
    val isLocked = uiState.parentalControlLevel == 1 &&
        (movie.isAdult || movie.isUserProtected) &&
        movie.categoryId !in uiState.unlockedIds
    Box(
        modifier = Modifier.onPreviewKeyEvent { event ->
            val native = event.nativeKeyEvent
            // Only key-down events are handled; key-up events return false and pass on.
            if (native.action != AndroidKeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
            val category = uiState.reorderCategory
            when {
                // Menu is consumed and opens the movie's dialog whether or not reorder mode is on.
                native.keyCode == AndroidKeyEvent.KEYCODE_MENU -> {
                    ShowDialogAction(uiState, onShowDialog, movie)()
                    true
                }
                // Left and right are consumed whenever this tile is picked up in a reorder
                // category, so focus cannot leave it, even at either end of the list.
                isDraggingThis && category != null &&
                    (native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT || native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT) -> {
                    val list = uiState.filteredMovies
                    val from = list.indexOfFirst { it.id == movie.id }
                    // For example, with [A, B, C] and B picked up (from 1), right gives to 2:
                    // removeAt(1) leaves [A, C] and add(2, B) yields [A, C, B]. Left on A gives
                    // -1, which is outside the indices, so nothing is saved.
                    val to = from + if (native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT) -1 else 1
                    if (from >= 0 && to in list.indices) {
                        // saveReorder puts the new list into filteredMovies at once, so the grid
                        // redraws in the new order before the save completes.
                        viewModel.saveReorder(category, list.toMutableList().apply { add(to, removeAt(from)) })
                    }
                    true
                }
                else -> false
            }
        },
    ) {
        MovieCard(
            movie = movie,
            onClick = MovieClickAction(uiState, isDraggingThis, movie, isLocked, onProtectedMovieClick, onMovieClick, draggingMovie),
        )
    }
}
