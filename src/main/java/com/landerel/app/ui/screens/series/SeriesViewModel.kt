/*
 * Runs the series library for the active provider and publishes everything through one
 * SeriesUiState flow. Each time the provider id changes, several pipelines restart under
 * transformLatest: the preview rows, the selected category's page, the lens rows and the unlocked
 * categories. Any work still running for the previous provider is cancelled. The category grid's
 * paging, search, sort and filter live in separate state flows that those pipelines read. The
 * screen's public methods only change these flows or the state, or launch one repository action.
 */
package com.landerel.app.ui.screens.series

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
import com.landerel.domain.model.Series
import com.landerel.domain.model.Provider
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.SeriesRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.usecase.GetContinueWatching
import com.landerel.domain.usecase.GetCustomCategories
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The series library: preview rows per category, a paged category grid, lenses, search and the item dialog. */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SeriesViewModel @Inject constructor(
    internal val seriesRepository: SeriesRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val playbackHistoryRepository: PlaybackHistoryRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val getCustomCategories: GetCustomCategories,
    internal val getContinueWatching: GetContinueWatching,
    internal val providerRepository: ProviderRepository,
    internal val parentalControlManager: ParentalControlManager,
) : ViewModel() {
    /**
     * This is the single source of screen state. The helper classes update it directly, which is
     * why it is internal.
     */
    internal val _uiState = MutableStateFlow(SeriesUiState())
    val uiState: StateFlow<SeriesUiState> = _uiState.asStateFlow()

    /**
     * The search query, the preview batch size, the category load limit, the filter and the sort
     * are inputs to the pipelines started in init. Changing one of them makes the matching
     * pipeline load again.
     */
    internal val _searchQuery = MutableStateFlow("")
    /**
     * The number of preview rows requested grows by PREVIEW_BATCH_SIZE on each load-more, for
     * example 8, then 16, then 24.
     */
    internal val _previewBatchSize = MutableStateFlow(PREVIEW_BATCH_SIZE)
    /**
     * This is how many items of the selected category to load. selectCategory resets it to one
     * page, and loadMoreSelectedCategory raises it.
     */
    internal val _selectedCategoryLoadLimit = MutableStateFlow(CATEGORY_PAGE_SIZE)
    internal val _selectedLibraryFilterType = MutableStateFlow(LibraryFilterType.ALL)
    internal val _selectedLibrarySortBy = MutableStateFlow(LibrarySortBy.LIBRARY)
    /**
     * While this is null, hideCategory and unlockCategory do nothing.
     */
    internal var activeProviderId: Long? = null

    /** One data class for the rows result; series builds its twin positionally, so keep this order. */
    data class PreviewLoadResult(
        val snapshot: SeriesCatalogSnapshot,
        val isLoadingPreviewRows: Boolean,
        val hasMorePreviewRows: Boolean,
    )

    init {
        val model = this
        /**
         * The raw active-provider flow, nulls included, feeds the provider updater. The pipelines
         * below use only non-null providers, and only when the id changes, so re-emitting the same
         * provider does not reload anything.
         */
        val activeProvider = providerRepository.getActiveProvider()
        val provider = activeProvider.filterNotNull().distinctUntilChangedBy { it.id }
        viewModelScope.launch { providerRepository.getProviders().collect(ProvidersStateUpdater(model)) }
        viewModelScope.launch { activeProvider.collect { ActiveProviderUpdater(model).update(it) } }
        /**
         * The preview pipeline has two stages: provider to catalog params, then params to preview
         * results. Values between the stages are typed Any? and cast, so a stage emitting another
         * type would throw ClassCastException.
         */
        viewModelScope.launch {
            provider.transformLatest<Provider, Any?> { with(ProviderFlatMapLatest(model)) { emitForProvider(it) } }
                .transformLatest<Any?, Any?> { with(CatalogParamsFlatMapLatest(model)) { emitForParams(it as SeriesCatalogParams) } }
                .collect { PreviewResultCollector(model).emit(it as PreviewLoadResult) }
        }
        viewModelScope.launch {
            provider.transformLatest<Provider, Any?> { with(ProviderSeriesCategories(model)) { invoke(it) } }
                .transformLatest<Any?, Any?> { with(SelectedSeriesCategoryTransform(model)) { invoke(it as SelectedSeriesCategoryRequest) } }
                .collect { CategorySnapshotCollector(model).emit(it as SelectedSeriesCategorySnapshot) }
        }
        /**
         * collectLatest cancels an unfinished applyDependencies when newer lens dependencies
         * arrive.
         */
        viewModelScope.launch {
            provider.transformLatest<Provider, SeriesLibraryLensDependencies> { emitProviderDependencies(model, it) }
                .collectLatest { applyDependencies(it) }
        }
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            provider.transformLatest<Provider, Any?> { UnlockedCategoriesFlatMap(model).invoke(this, it) }
                .collect { UnlockedIdsUpdate(model)(it as Set<Long>) }
        }
        /**
         * Each provider gets its own coroutineScope. When the provider changes, collectLatest
         * cancels it together with every child handleProvider launched.
         */
        viewModelScope.launch { provider.collectLatest { coroutineScope { handleProvider(this, model, it) } } }
        viewModelScope.launch { preferencesRepository.parentalControlLevel.collect(LevelCollector(model)) }
        viewModelScope.launch { getCustomCategories(ContentType.SERIES).collect(CategoriesStateUpdater(model)) }
        /**
         * A null view mode is passed on as an empty string.
         */
        viewModelScope.launch { preferencesRepository.vodViewMode.collect { ViewModeUpdate(model)(it.orEmpty()) } }
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    /** Opens the grid of a category (or of the full library); null goes back to the preview rows. */
    fun selectCategory(categoryName: String?) {
        // The limit is reset before the selection changes, so the new category starts with one
        // page.
        _selectedCategoryLoadLimit.value = CATEGORY_PAGE_SIZE
        // The loading flag is set only for a real category. Going back to the preview rows clears
        // it.
        _uiState.update { it.copy(selectedCategory = categoryName, isLoadingSelectedCategory = categoryName != null) }
    }

    fun selectFullLibraryBrowse() = selectCategory(_uiState.value.fullLibraryCategoryName)

    fun loadMoreSelectedCategory() {
        val state = _uiState.value
        // This returns when nothing is left or a page is already loading, so repeated presses
        // cannot stack up requests.
        if (!state.canLoadMoreSelectedCategory || state.isLoadingSelectedCategory) return
        _uiState.update { it.copy(isLoadingSelectedCategory = true) }
        // The next limit counts from what was actually loaded. For example, 58 loaded gives a
        // limit of 118, not 120.
        _selectedCategoryLoadLimit.value = state.selectedCategoryLoadedCount + CATEGORY_PAGE_SIZE
    }

    fun loadMorePreviewRows() {
        // The batch grows only while more preview rows are reported.
        if (_uiState.value.hasMorePreviewRows) _previewBatchSize.update { it + PREVIEW_BATCH_SIZE }
    }

    fun setSelectedLibraryFilterType(filterType: LibraryFilterType) {
        _selectedLibraryFilterType.value = filterType
    }

    fun setSelectedLibrarySortBy(sortBy: LibrarySortBy) {
        _selectedLibrarySortBy.value = sortBy
    }

    fun showCategoryOptions(categoryName: String) = _uiState.update { it.copy(categoryOptionsCategory = categoryName) }

    /** Hides a provider category from this library (Settings can show it again). */
    fun hideCategory(category: Category) {
        // Without an active provider, the options dialog stays open and nothing is saved.
        val providerId = activeProviderId ?: return
        dismissCategoryOptions()
        viewModelScope.launch { preferencesRepository.setCategoryHidden(providerId, ContentType.SERIES, category.id, true) }
    }

    /** Opens a locked category for this session after the PIN was verified. */
    fun unlockCategory(categoryId: Long) {
        activeProviderId?.let { parentalControlManager.unlockCategory(it, categoryId) }
    }

    fun dismissCategoryOptions() = _uiState.update { it.copy(categoryOptionsCategory = null) }

    /** Picks up a custom group (or Favorites) for reordering, with its series in their saved order. */
    fun enterCategoryReorderMode(category: Category) {
        viewModelScope.launch {
            // Favorites is stored with no group id. Any other custom group is stored under its
            // category id negated, for example category 5 as group -5.
            val groupId = if (category.id == FAVORITES_CATEGORY_ID) null else -category.id
            // The favorites are read once with first(), so later changes do not update the reorder
            // list.
            val ids = favoriteRepository.getAllFavorites(ContentType.SERIES).first()
                .filter { it.groupId == groupId }
                .sortedWith(FavoritePositionComparator)
                .map { it.contentId }
            // The series come back in their saved positions. Ids with no series left are dropped.
            val series = seriesRepository.getSeriesByIds(ids).first().orderByIds(ids)
            _uiState.update {
                // Entering reorder mode also closes the options dialog it was started from.
                it.copy(isReorderMode = true, reorderCategory = category, filteredSeries = series, categoryOptionsCategory = null)
            }
        }
    }

    fun exitCategoryReorderMode() =
        _uiState.update { it.copy(isReorderMode = false, reorderCategory = null, filteredSeries = emptyList()) }

    fun saveReorder(category: Category, currentList: List<Series>) {
        // The new order shows at once, before it is saved in the background.
        _uiState.update { it.copy(filteredSeries = currentList) }
        viewModelScope.launch { SaveReorderAction(this@SeriesViewModel, category, currentList).invoke() }
    }

    fun onShowDialog(series: Series) {
        viewModelScope.launch { ShowSeriesDialogAction(this@SeriesViewModel, series).invoke() }
    }

    fun onDismissDialog() = _uiState.update { it.copy(showDialog = false, selectedSeriesForDialog = null, dialogGroupMemberships = emptyList()) }

    fun addFavorite(series: Series) {
        viewModelScope.launch { AddFavoriteAction(series, this@SeriesViewModel)() }
    }

    fun removeFavorite(series: Series) {
        viewModelScope.launch { RemoveFavoriteAction(this@SeriesViewModel, series).invoke() }
    }

    fun addToGroup(series: Series, group: Category) {
        viewModelScope.launch { AddToGroupAction(series, group, this@SeriesViewModel)() }
    }

    fun removeFromGroup(series: Series, group: Category) {
        viewModelScope.launch { RemoveFromGroupAction(this@SeriesViewModel, series, group).invoke() }
    }

    fun createCustomGroup(name: String) {
        // The group name is trimmed before it is created.
        viewModelScope.launch { CreateCustomGroupAction(this@SeriesViewModel, name.trim()).invoke() }
    }

    fun clearMessage() = _uiState.update { it.copy(message = null) }

    suspend fun verifyPin(pin: String): Boolean = preferencesRepository.verifyParentalPin(pin)

    /** This list in the order of [ids]; ids without a series are skipped. */
    internal fun List<Series>.orderByIds(ids: List<Long>): List<Series> {
        // The series are indexed by id. If the list holds the same id twice, the later one is
        // kept. An id repeated in ids repeats its series. For example, [s3, s1] with ids [1, 3, 9]
        // gives [s1, s3].
        val byId = associateBy(previewCatalogSeriesId)
        return ids.mapNotNull { byId[it] }
    }

    /** The preview rows in the order of the provider's categories, favorites marked. */
    internal fun buildPreviewCatalog(
        params: SeriesCatalogParams,
        previewRowsByCategoryId: Map<Long, List<Series>>,
    ): SeriesCatalogSnapshot {
        // Only favorites with no group count as favorites for the heart mark. Membership in a
        // custom group does not.
        val favoriteIds = globalFavoriteIds(params.allFavorites)
        // All rows are flattened, marked and grouped again by category id, so the mark is applied
        // once whatever row a series came from.
        val rowsByCategoryId = previewRowsByCategoryId.values.flatten()
            .markVodFavorites(favoriteIds, previewCatalogSeriesId) { series, isFavorite -> series.copy(isFavorite = isFavorite) }
            .groupBy(previewCatalogCategoryId)
        // Rows follow the provider's category order. A category with no series, or one missing
        // from the map, gets no row.
        val grouped = LinkedHashMap<String, List<Series>>()
        params.providerCategories.forEach { category ->
            rowsByCategoryId[category.id]?.takeIf { it.isNotEmpty() }?.let { grouped[category.name] = it }
        }
        // Names list the custom categories before the provider ones. Provider counts prefer
        // providerCategoryCounts over the category's own count. A custom and a provider category
        // with the same name share one count entry, and the provider's wins.
        return SeriesCatalogSnapshot(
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
        series: List<Series>,
        allFavorites: List<Favorite>,
        customCategories: List<Category>,
        providerCategories: List<Category>,
        hiddenCategoryIds: Set<Long>,
    ): SeriesCatalogSnapshot {
        // A hit is grouped under its provider category name. If it has none, it uses its own
        // category name when that is not blank, otherwise "Uncategorized". For example, a hit from
        // hidden category 4 is dropped, and a hit with id 9 and a blank name lands in
        // "Uncategorized".
        val names = providerCategories.associate { it.id to it.name }
        val grouped = series
            .filter { searchCatalogCategoryId(it) !in hiddenCategoryIds }
            .markVodFavorites(globalFavoriteIds(allFavorites), searchCatalogSeriesId) { item, isFavorite -> item.copy(isFavorite = isFavorite) }
            .groupBy { names[searchCatalogCategoryId(it)] ?: searchCatalogCategoryName(it)?.takeIf(String::isNotBlank) ?: "Uncategorized" }
        // The search groups become the category chips after the custom categories. libraryCount is
        // the size of the list passed in, taken before hidden categories are filtered out.
        return SeriesCatalogSnapshot(
            grouped = grouped,
            categoryNames = customCategories.map { it.name } + grouped.keys,
            categoryCounts = customCategories.associate { it.name to it.count } + grouped.mapValues { it.value.size },
            libraryCount = series.size,
            providerCategories = providerCategories.filter { it.id !in hiddenCategoryIds },
        )
    }

    /** The first [SelectedSeriesCategoryRequest.loadLimit] series of the selected category. */
    internal suspend fun loadSelectedCategoryItems(request: SelectedSeriesCategoryRequest): SelectedSeriesCategorySnapshot {
        val favoriteIds = globalFavoriteIds(request.allFavorites)
        @Suppress("UNCHECKED_CAST")
        val watchCounts = PlaybackHistoryGrouping(request.history).eachCount() as Map<Long, Int>
        // Sorting by watch count happens here for every source. The favorite marks are applied
        // last, so they match the sorted copies.
        val arrange = { items: List<Series> ->
            (if (request.sortBy == LibrarySortBy.WATCH_COUNT) items.sortedWith(WatchCountDescendingComparator(watchCounts)) else items)
                .markVodFavorites(favoriteIds, EnrichedSeriesIdSelector::invoke) { series, isFavorite -> series.copy(isFavorite = isFavorite) }
        }
        // A custom category (Favorites or a group) is resolved locally from the favorites list,
        // not by a paged browse.
        val custom = request.customCategories.firstOrNull { it.name == request.selectedCategory }
        if (custom != null) {
            val groupId = if (custom.id == FAVORITES_CATEGORY_ID) null else -custom.id
            val ids = request.allFavorites.filter { it.groupId == groupId }
                .sortedWith(FavoritePositionComparator)
                .map { it.contentId }
            val query = request.query
            // An empty group skips the repository call. The hits keep their saved order unless
            // sorted by title or rating, and are filtered by the query without regard to case.
            val series = (if (ids.isEmpty()) emptyList() else seriesRepository.getSeriesByIds(ids).first()).orderByIds(ids)
                .filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) }
                .let { series ->
                    when (request.sortBy) {
                        LibrarySortBy.TITLE -> series.sortedWith(SeriesNameComparator())
                        LibrarySortBy.RATING -> series.sortedWith(SeriesRatingDescendingComparator())
                        else -> series
                    }
                }
            // Only the first loadLimit items are returned. For example, 75 matches with a limit of
            // 60 give 60 items, a total of 75, and more to load.
            val items = arrange(series).take(request.loadLimit)
            return SelectedSeriesCategorySnapshot(items, items.size, series.size, series.size > items.size)
        }
        // The full-library name browses with no category. A name that matches no provider
        // category, such as a search group, returns that group's current hits from the state, all
        // at once, with nothing more to load.
        val categoryId = if (request.selectedCategory == SeriesUiState.FULL_LIBRARY_CATEGORY_NAME) {
            null
        } else {
            // A search's group without a provider category opens its hits.
            request.providerCategories.firstOrNull { it.name == request.selectedCategory }?.id
                ?: return arrange(_uiState.value.allSeries[request.selectedCategory].orEmpty()).let { SelectedSeriesCategorySnapshot(it, it.size, it.size, false) }
        }
        // One page up to loadLimit items is read from the repository, once, through first().
        val page = seriesRepository.browseSeries(
            LibraryBrowseQuery(
                providerId = request.providerId,
                categoryId = categoryId,
                query = request.query,
                filterType = request.filterType,
                sortBy = request.sortBy,
                limit = request.loadLimit,
            ),
        ).first()
        // Hidden categories are dropped after paging, so a page can hold fewer than the limit. For
        // example, 60 fetched with 2 hidden gives 58 loaded, and with a total of 100 there is more
        // to load.
        val items = arrange(page.items.filter { it.categoryId !in request.hiddenCategoryIds })
        return SelectedSeriesCategorySnapshot(items, items.size, page.totalItemCount, page.totalItemCount > page.items.size)
    }

    private fun globalFavoriteIds(favorites: List<Favorite>): Set<Long> =
        favorites.filter { it.groupId == null }.map { it.contentId }.toSet()

    internal companion object {
        // Each load-more adds this many preview rows, and each category page adds this many items.
        const val PREVIEW_BATCH_SIZE = 8
        const val CATEGORY_PAGE_SIZE = 60
    }
}
