/*
 * MoviesViewModel drives the movie library. Every view state lives in one MutableStateFlow of
 * MoviesUiState, while search, sort, filter, preview batch size and category page limit are
 * separate flows. init starts pipelines keyed on the active provider's id; each uses
 * transformLatest or collectLatest, so switching provider cancels work still running for the old
 * one. Public actions either update state directly or launch repository calls in viewModelScope.
 * Global favorites have a null groupId, while a custom group with category id n stores its members
 * under groupId -n.
 */
package com.landerel.app.ui.screens.movies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.ui.screens.vod.FAVORITES_CATEGORY_ID
import com.landerel.app.ui.screens.vod.markVodFavorites
import com.landerel.data.manager.ParentalControlManager
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Provider
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.usecase.ContinueWatchingScope
import com.landerel.domain.usecase.GetContinueWatching
import com.landerel.domain.usecase.GetCustomCategories
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The movie library: preview rows per category, a paged category grid, lenses, search and the item dialog. */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class MoviesViewModel @Inject constructor(
    internal val movieRepository: MovieRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val playbackHistoryRepository: PlaybackHistoryRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val getCustomCategories: GetCustomCategories,
    internal val getContinueWatching: GetContinueWatching,
    internal val providerRepository: ProviderRepository,
    internal val parentalControlManager: ParentalControlManager,
) : ViewModel() {
    /**
     * Every change goes through update { copy(...) }, which retries when updates race, so
     * concurrent coroutines do not lose each other's fields.
     */
    internal val _uiState = MutableStateFlow(MoviesUiState())
    val uiState: StateFlow<MoviesUiState> = _uiState.asStateFlow()

    /**
     * Loaders read .value when they run. getFavoriteMovies, for instance, applies the query only
     * when favorites emit, not when the query changes.
     */
    internal val _searchQuery = MutableStateFlow("")
    /**
     * Starts at 8 and grows by 8 with each loadMorePreviewRows call.
     */
    internal val _previewBatchSize = MutableStateFlow(PREVIEW_BATCH_SIZE)
    /**
     * Reset to 60 by selectCategory; loadMoreSelectedCategory raises it to the loaded count plus
     * 60.
     */
    internal val _selectedCategoryLoadLimit = MutableStateFlow(CATEGORY_PAGE_SIZE)
    internal val _selectedLibraryFilterType = MutableStateFlow(LibraryFilterType.ALL)
    internal val _selectedLibrarySortBy = MutableStateFlow(LibrarySortBy.LIBRARY)
    /**
     * While null, hideCategory and unlockCategory do nothing.
     */
    internal var activeProviderId: Long? = null

    /** One data class for the rows result; series builds its twin positionally, so keep this order. */
    data class PreviewLoadResult(
        val snapshot: MovieCatalogSnapshot,
        val isLoadingPreviewRows: Boolean,
        val hasMorePreviewRows: Boolean,
    )

    /**
     * provider drops nulls and emits only when the id changes, so updates to other fields of the
     * same provider do not restart the pipelines. The raw activeProvider flow, nulls included, is
     * still collected on its own.
     */
    init {
        val model = this
        val activeProvider = providerRepository.getActiveProvider()
        val provider = activeProvider.filterNotNull().distinctUntilChangedBy { it.id }
        viewModelScope.launch { providerRepository.getProviders().collect { ProvidersStateUpdater(model)(it) } }
        viewModelScope.launch { activeProvider.collect { ActiveProviderUpdater(model)(it) } }
        /**
         * Each provider emission cancels the running catalog transform and, downstream, the
         * preview batch load before new params are built.
         */
        viewModelScope.launch {
            provider.transformLatest<Provider, MovieCatalogParams>(ProviderCatalogTransform(model))
                .transformLatest<MovieCatalogParams, PreviewLoadResult>(PreviewBatchTransform(model))
                .collect(PreviewResultCollector(model))
        }
        /**
         * The selected-category grid has its own chain, so its loads and cancellations do not
         * touch the preview rows.
         */
        viewModelScope.launch {
            provider.transformLatest<Provider, SelectedMovieCategoryRequest> { emitProviderMovieCategories(model, it) }
                .transformLatest { emitSelectedMovieCategory(model, it) }
                .collect(SelectedCategorySnapshotCollector(model))
        }
        /**
         * collectLatest drops a lens update still running when a newer dependency bundle arrives.
         */
        viewModelScope.launch {
            provider.transformLatest<Provider, MovieLibraryLensDependencies> { ProviderLibraryFlow(model).transform(this, it) }
                .collectLatest { LibraryLensUpdater(model).update(it) }
        }
        viewModelScope.launch {
            provider.transformLatest<Provider, Set<Long>>(UnlockedCategoriesTransform(model))
                .collect { UnlockedIdsUpdate(model)(it) }
        }
        /**
         * coroutineScope gives the handler a scope whose children collectLatest cancels when the
         * next provider arrives.
         */
        viewModelScope.launch { provider.collectLatest { coroutineScope { ProviderLaunchHandler(this, model)(it) } } }
        viewModelScope.launch { preferencesRepository.parentalControlLevel.collect(LevelCollector(model)) }
        viewModelScope.launch { getCustomCategories(ContentType.MOVIE).collect(CategoriesCollector(model)) }
        /**
         * A null view mode is passed on as an empty string.
         */
        viewModelScope.launch { preferencesRepository.vodViewMode.collect { applyViewMode(it.orEmpty()) } }
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    /** Opens the grid of a category (or of the full library); null goes back to the preview rows. */
    fun selectCategory(categoryName: String?) {
        // The limit is reset before the state changes, so a newly chosen category starts at one
        // page. A null selection clears the loading flag instead of setting it.
        _selectedCategoryLoadLimit.value = CATEGORY_PAGE_SIZE
        _uiState.update { it.copy(selectedCategory = categoryName, isLoadingSelectedCategory = categoryName != null) }
    }

    /**
     * The full library is selected like any category, under its configurable name.
     */
    fun selectFullLibraryBrowse() = selectCategory(_uiState.value.fullLibraryCategoryName)

    fun loadMoreSelectedCategory() {
        val state = _uiState.value
        // Nothing is requested while a load is running or when no more items exist, so repeated
        // clicks cannot stack requests.
        if (!state.canLoadMoreSelectedCategory || state.isLoadingSelectedCategory) return
        _uiState.update { it.copy(isLoadingSelectedCategory = true) }
        // The next limit builds on what was actually loaded: 60 loaded gives 120, and 58 loaded
        // (two hidden) gives 118.
        _selectedCategoryLoadLimit.value = state.selectedCategoryLoadedCount + CATEGORY_PAGE_SIZE
    }

    fun loadMorePreviewRows() {
        // For example, 8 becomes 16 while hasMorePreviewRows is true; otherwise the call does
        // nothing.
        if (_uiState.value.hasMorePreviewRows) _previewBatchSize.update { it + PREVIEW_BATCH_SIZE }
    }

    fun setSelectedLibraryFilterType(filterType: LibraryFilterType) {
        _selectedLibraryFilterType.value = filterType
    }

    fun setSelectedLibrarySortBy(sortBy: LibrarySortBy) {
        _selectedLibrarySortBy.value = sortBy
    }

    /**
     * Stores the category name; the screen resolves it against custom and provider categories.
     */
    fun showCategoryOptions(categoryName: String) = _uiState.update { it.copy(categoryOptionsCategory = categoryName) }

    /** Hides a provider category from this library (Settings can show it again). */
    fun hideCategory(category: Category) {
        // Without an active provider nothing happens. Otherwise the options dialog closes at once
        // and the hidden flag is written to preferences per provider and content type.
        val providerId = activeProviderId ?: return
        dismissCategoryOptions()
        viewModelScope.launch { preferencesRepository.setCategoryHidden(providerId, ContentType.MOVIE, category.id, true) }
    }

    /** Opens a locked category for this session after the PIN was verified. */
    fun unlockCategory(categoryId: Long) {
        // The unlock is recorded per active provider and category id.
        activeProviderId?.let { parentalControlManager.unlockCategory(it, categoryId) }
    }

    fun dismissCategoryOptions() = _uiState.update { it.copy(categoryOptionsCategory = null) }

    /** Picks up a custom group (or Favorites) for reordering, with its movies in their saved order. */
    fun enterCategoryReorderMode(category: Category) {
        // Loads the group once with first(), so changes saved elsewhere later do not refresh the
        // reorder list.
        viewModelScope.launch {
            // Favorites map to groupId null; a custom group with id 5 is stored under groupId -5.
            val groupId = if (category.id == FAVORITES_CATEGORY_ID) null else -category.id
            val ids = favoriteRepository.getAllFavorites(ContentType.MOVIE).first()
                .filter { it.groupId == groupId }
                .sortedWith(FavoritePositionComparator())
                .map { it.contentId }
            // Movies follow the saved position order; ids whose movie cannot be loaded are
            // dropped.
            val movies = orderByIds(movieRepository.getMoviesByIds(ids).first(), ids)
            // Enters reorder mode and closes the options dialog in one update.
            _uiState.update {
                it.copy(isReorderMode = true, reorderCategory = category, filteredMovies = movies, categoryOptionsCategory = null)
            }
        }
    }

    /**
     * Clearing filteredMovies also drops the reordered list that was on screen.
     */
    fun exitCategoryReorderMode() =
        _uiState.update { it.copy(isReorderMode = false, reorderCategory = null, filteredMovies = emptyList()) }

    fun saveReorder(category: Category, currentList: List<Movie>) {
        // The screen list changes before the save runs, so the grid shows the new order right
        // away.
        _uiState.update { it.copy(filteredMovies = currentList) }
        viewModelScope.launch { SaveReorderCoroutine(category, currentList, this@MoviesViewModel)() }
    }

    fun onShowDialog(movie: Movie) {
        viewModelScope.launch { OnShowDialogCoroutine(movie, this@MoviesViewModel)() }
    }

    /**
     * Clears the dialog's movie and group memberships along with its flag.
     */
    fun onDismissDialog() = _uiState.update { it.copy(dialogOpen = false, selectedMovieForDialog = null, dialogGroupMemberships = emptyList()) }

    fun addFavorite(movie: Movie) {
        viewModelScope.launch { AddFavoriteAction(this@MoviesViewModel, movie)() }
    }

    fun removeFavorite(movie: Movie) {
        viewModelScope.launch { RemoveFavoriteCoroutine(movie, this@MoviesViewModel)() }
    }

    fun addToGroup(movie: Movie, group: Category) {
        viewModelScope.launch { AddToGroupAction(this@MoviesViewModel, movie, group)() }
    }

    fun removeFromGroup(movie: Movie, group: Category) {
        viewModelScope.launch { RemoveFromGroupCoroutine(movie, group, this@MoviesViewModel)() }
    }

    fun createCustomGroup(name: String) {
        // The name is trimmed before the group is created.
        viewModelScope.launch { CreateCustomGroupCoroutine(name.trim(), this@MoviesViewModel)() }
    }

    /**
     * Called after the screen has shown the message, so it is not shown again.
     */
    fun clearInfoMessage() = _uiState.update { it.copy(infoMessage = null) }

    /**
     * Suspends until preferences have checked the PIN; the PIN dialog calls it.
     */
    suspend fun verifyPin(pin: String): Boolean = preferencesRepository.verifyParentalPin(pin)

    /** [movies] in the order of [ids]; ids without a movie are skipped. */
    internal fun orderByIds(movies: List<Movie>, ids: List<Long>): List<Movie> {
        // If two movies share an id, associateBy keeps the last one. For example, ids [3, 1, 9]
        // with movies 1 and 3 give [movie 3, movie 1].
        val byId = movies.associateBy(PreviewCatalogIdSelector)
        return ids.mapNotNull { byId[it] }
    }

    /** The preview rows in the order of the provider's categories, favorites marked. */
    internal fun buildPreviewCatalog(
        params: MovieCatalogParams,
        previewRowsByCategoryId: Map<Long, List<Movie>>,
    ): MovieCatalogSnapshot {
        // Only global favorites (groupId null) set isFavorite; membership in a custom group does
        // not.
        val favoriteIds = globalFavoriteIds(params.allFavorites)
        // All rows are flattened, marked, then regrouped by category id.
        val rowsByCategoryId = previewRowsByCategoryId.values.flatten()
            .markVodFavorites(favoriteIds, PreviewCatalogIdSelector) { movie, isFavorite -> movie.copy(isFavorite = isFavorite) }
            .groupBy(PreviewCatalogCategoryIdSelector)
        // LinkedHashMap keeps the provider's category order; categories with no rows or an empty
        // row are left out.
        val grouped = LinkedHashMap<String, List<Movie>>()
        params.providerCategories.forEach { category ->
            rowsByCategoryId[category.id]?.takeIf { it.isNotEmpty() }?.let { grouped[category.name] = it }
        }
        // Names list custom groups first, then provider categories. A provider count comes from
        // providerCategoryCounts by id, else the category's own count; on a shared name the
        // provider entry wins.
        return MovieCatalogSnapshot(
            grouped = grouped,
            categoryNames = (params.customCategories + params.providerCategories).map { it.name },
            categoryCounts = params.customCategories.associate { it.name to it.count } +
                params.providerCategories.associate { it.name to (params.providerCategoryCounts[it.id] ?: it.count) },
            libraryCount = params.libraryCount,
            providerCategories = params.providerCategories,
        )
    }

    /** Search hits grouped under their provider category (else their category name, else "Uncategorized"), hidden categories left out. */
    internal fun buildSearchCatalog(
        searchResults: List<Movie>,
        allFavorites: List<Favorite>,
        customCategories: List<Category>,
        providerCategories: List<Category>,
        hiddenCategoryIds: Set<Long>,
    ): MovieCatalogSnapshot {
        // Provider category names by id, used first when labelling a search hit's group.
        val names = providerCategories.associate { it.id to it.name }
        // Hits in hidden categories are dropped before grouping. Each hit's label is its provider
        // category name, else its own non-blank category name, else "Uncategorized"; for example,
        // a hit whose category is unknown and blank lands under "Uncategorized".
        val grouped = searchResults
            .filter { SearchCatalogCategoryIdSelector(it) !in hiddenCategoryIds }
            .markVodFavorites(globalFavoriteIds(allFavorites), SearchCatalogIdSelector) { movie, isFavorite -> movie.copy(isFavorite = isFavorite) }
            .groupBy { names[SearchCatalogCategoryIdSelector(it)] ?: SearchCatalogCategoryNameSelector(it)?.takeIf(String::isNotBlank) ?: "Uncategorized" }
        // Group labels follow the order in which hits first appear, after the custom group names;
        // group counts are hit counts.
        return MovieCatalogSnapshot(
            grouped = grouped,
            categoryNames = customCategories.map { it.name } + grouped.keys,
            categoryCounts = customCategories.associate { it.name to it.count } + grouped.mapValues { it.value.size },
            libraryCount = searchResults.size,
            providerCategories = providerCategories.filter { it.id !in hiddenCategoryIds },
        )
    }

    /** The global favorites in their saved order, with the library's search and sort, first [limit] of them. */
    internal fun getFavoriteMovies(providerId: Long, limit: Int): Flow<SelectedMovieCategorySnapshot> =
        favoriteRepository.getAllFavorites(ContentType.MOVIE).map { favorites ->
            loadGroupItems(providerId, null, favorites, _searchQuery.value.trim(), _selectedLibrarySortBy.value, limit)
        }

    /** The provider's started, unfinished movies, the last watched first. */
    internal fun getContinueWatchingMovies(providerId: Long): Flow<SelectedMovieCategorySnapshot> =
        getContinueWatching(providerId = providerId, limit = 20, scope = ContinueWatchingScope.MOVIES).map { history ->
            val ids = history.map { it.contentId }.distinct()
            // The repository is skipped for empty history. distinct keeps the first occurrence, so
            // history [7, 4, 7] gives ids [7, 4].
            val movies = orderByIds(if (ids.isEmpty()) emptyList() else movieRepository.getMoviesByIds(ids).first(), ids)
            // Favorites are read once per history emission to mark the items.
            val items = markFavorites(movies, favoriteRepository.getAllFavorites(ContentType.MOVIE).first())
            // Continue watching loads in one piece, so loaded and total are equal and no more can
            // load.
            SelectedMovieCategorySnapshot(items, items.size, items.size, false)
        }

    /** The whole library needs no refreshed page while no search, filter or sort applies: the stored one is it. */
    internal fun shouldUseLocalMovieCategoryData(selectedCategory: Boolean): Boolean =
        !selectedCategory && _searchQuery.value.isBlank() &&
            _selectedLibraryFilterType.value == LibraryFilterType.ALL && _selectedLibrarySortBy.value == LibrarySortBy.LIBRARY

    /** The provider's stored movies, hidden categories left out, favorites marked; a [maxProviderCategories] keeps its first categories only. */
    internal suspend fun getLocalMovies(providerId: Long, maxProviderCategories: Int?): List<Movie> {
        // Hidden ids and categories are single snapshots. The kept set holds the first n category
        // ids in repository order; a null n keeps every category.
        val hidden = preferencesRepository.getHiddenCategoryIds(providerId, ContentType.MOVIE).first()
        val kept = maxProviderCategories?.let { n -> movieRepository.getCategories(providerId).first().take(n).map { it.id }.toSet() }
        val movies = movieRepository.getMovies(providerId).first()
            .filter { it.categoryId !in hidden && (kept == null || it.categoryId in kept) }
        return markFavorites(movies, favoriteRepository.getAllFavorites(ContentType.MOVIE).first())
    }

    /** The first [maxResults] of [result], grouped by category when it stands in sections. */
    internal fun getLocalCategoryMoviesResult(result: List<Movie>, maxResults: Int, showCategorySections: Boolean): SelectedMovieCategorySnapshot {
        // With sections, movies are grouped by category in first-appearance order before the cut.
        // For example, [a(c1), b(c2), c(c1)] becomes [a, c, b]; with maxResults 2 the result is
        // [a, c] with total 3.
        val items = (if (showCategorySections) result.groupBy { it.categoryId }.values.flatten() else result).take(maxResults)
        // More can load exactly when the full result is longer than what was kept.
        return SelectedMovieCategorySnapshot(items, items.size, result.size, result.size > items.size)
    }

    /** The whole library's page after the request's search, filter and sort. */
    internal suspend fun getCategoryMoviesRefresh(request: SelectedMovieCategoryRequest, collector: FlowCollector<SelectedMovieCategorySnapshot>) {
        // A null category id asks browsePage for the whole library.
        collector.emit(browsePage(request, null))
    }

    /** The provider categories at [positions], one section each of up to [SelectedMovieCategoryRequest.maxMoviesPerCategory] movies. */
    internal suspend fun loadProgrammedMovieCategory(
        request: SelectedMovieCategoryRequest,
        positions: List<Int>,
        onLoading: suspend (SelectedMovieCategorySnapshot) -> Unit,
        onResult: suspend (SelectedMovieCategorySnapshot) -> Unit,
    ) {
        // Positions outside the provider list are skipped; with three categories, positions [0, 5]
        // keep only the first category's id.
        val ids = positions.mapNotNull { request.providerCategories.getOrNull(it)?.id }
        // Rows are looked up per id in position order, so sections follow the requested positions.
        // onLoading is not called here.
        val rows = movieRepository.getCategoryPreviewRows(request.providerId, ids, request.maxMoviesPerCategory).first()
        val movies = markFavorites(ids.flatMap { rows[it].orEmpty() }, request.allFavorites)
        // maxResults equals the list size, so nothing is cut and no more can load.
        onResult(getLocalCategoryMoviesResult(movies, movies.size, showCategorySections = true))
    }

    /** One custom group or provider category. [onLoading] stays unused: the grid keeps its loading flag until the result. */
    internal suspend fun loadSelectedMovieCategory(
        request: SelectedMovieCategoryRequest,
        onLoading: suspend (SelectedMovieCategorySnapshot) -> Unit,
        onResult: suspend (SelectedMovieCategorySnapshot) -> Unit,
    ) = emitSelectedCategoryItems(request, FlowCollector(onResult))

    /** The first [SelectedMovieCategoryRequest.maxMoviesPerCategory] movies of the selected custom group or provider category. */
    internal suspend fun loadSelectedCategoryItems(request: SelectedMovieCategoryRequest): SelectedMovieCategorySnapshot {
        // Custom groups are matched by name before provider categories.
        val custom = request.customCategories.firstOrNull { it.name == request.category }
        if (custom != null) {
            // Same mapping as reorder mode: Favorites to groupId null, group n to -n.
            val groupId = if (custom.id == FAVORITES_CATEGORY_ID) null else -custom.id
            return loadGroupItems(request.providerId, groupId, request.allFavorites, request.query, request.sortBy, request.maxMoviesPerCategory)
        }
        // A search's group without a provider category opens its hits.
        val categoryId = request.providerCategories.firstOrNull { it.name == request.category }?.id
            ?: return _uiState.value.groupedMovies[request.category].orEmpty().let { SelectedMovieCategorySnapshot(it, it.size, it.size, false) }
        // A provider category is paged through the repository with the request's search, filter
        // and sort.
        return browsePage(request, categoryId)
    }

    /** The favorites list ([groupId] null) or a custom group in its saved order, searched and sorted. */
    private suspend fun loadGroupItems(
        providerId: Long,
        groupId: Long?,
        favorites: List<Favorite>,
        query: String,
        sortBy: LibrarySortBy,
        limit: Int,
    ): SelectedMovieCategorySnapshot {
        // Ids are taken in saved position order before any search or sort.
        val ids = favorites.filter { it.groupId == groupId }
            .sortedWith(FavoritePositionComparator())
            .map { it.contentId }
        // Only movies of this provider are kept. An empty query keeps all of them; otherwise names
        // must contain it, ignoring case.
        val movies = orderByIds(if (ids.isEmpty()) emptyList() else movieRepository.getMoviesByIds(ids).first(), ids)
            .filter { it.providerId == providerId && (query.isEmpty() || it.name.contains(query, ignoreCase = true)) }
            .let { movies ->
                when (sortBy) {
                    // TITLE and RATING re-sort with their comparators; every other sort keeps the
                    // saved group order.
                    LibrarySortBy.TITLE -> movies.sortedWith(MovieNameComparator<Movie>())
                    LibrarySortBy.RATING -> movies.sortedWith(MovieRatingDescComparator<Movie>())
                    else -> movies
                }
            }
        // The limit applies after filtering and sorting. For example, 75 matches with limit 60
        // give 60 items, a total of 75 and more to load.
        val items = markFavorites(movies.take(limit), favorites)
        return SelectedMovieCategorySnapshot(items, items.size, movies.size, movies.size > items.size)
    }

    /** One page of a provider category (null: the whole library), hidden categories left out. */
    private suspend fun browsePage(request: SelectedMovieCategoryRequest, categoryId: Long?): SelectedMovieCategorySnapshot {
        // The request's maxMoviesPerCategory becomes the page limit, which grows with each
        // load-more.
        val page = movieRepository.browseMovies(
            LibraryBrowseQuery(
                providerId = request.providerId,
                categoryId = categoryId,
                query = request.query,
                filterType = request.filterType,
                sortBy = request.sortBy,
                limit = request.maxMoviesPerCategory,
            ),
        ).first()
        // Hidden categories are removed after paging, so a page can hold fewer items than the
        // limit.
        val items = markFavorites(page.items.filter { it.categoryId !in request.hiddenCategoryIds }, request.allFavorites)
        // The loaded count is the filtered size, while more-to-load compares the total with the
        // unfiltered page size. For example, a 60-item page with 2 hidden items and a total of 100
        // gives 58 loaded and more true.
        return SelectedMovieCategorySnapshot(items, items.size, page.totalItemCount, page.totalItemCount > page.items.size)
    }

    /**
     * Marks movies with the global favorites only.
     */
    private fun markFavorites(movies: List<Movie>, favorites: List<Favorite>): List<Movie> =
        movies.markVodFavorites(globalFavoriteIds(favorites), PreviewCatalogIdSelector) { movie, isFavorite -> movie.copy(isFavorite = isFavorite) }

    /**
     * Global favorites are those with a null groupId; custom group members are excluded.
     */
    private fun globalFavoriteIds(favorites: List<Favorite>): Set<Long> =
        favorites.filter { it.groupId == null }.map { it.contentId }.toSet()

    internal companion object {
        // Preview rows load in batches of 8 categories' worth per step.
        const val PREVIEW_BATCH_SIZE = 8
        // The selected-category grid grows 60 movies per page.
        const val CATEGORY_PAGE_SIZE = 60
    }
}
