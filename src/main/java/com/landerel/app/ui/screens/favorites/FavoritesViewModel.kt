/*
 * Builds the saved library state from repository flows and applies the user's selection and
 * reorder actions to it. Favorites of live, movie and series content are merged into one
 * position-ordered list and named through the content repositories. Custom groups become sections,
 * the active provider's history becomes history rows, and groups with item counts and Home
 * promotion flags become management rows; FavoritesStateCollector gathers all of these into
 * _uiState. A reorder runs as startReorder, any number of moveItem calls, then saveReorder or
 * exitReorderMode. loadedSections keeps the last load so that exiting can put it back.
 */
package com.landerel.app.ui.screens.favorites

import android.content.Context
import com.landerel.app.R
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.VirtualGroup
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.repository.SeriesRepository
import com.landerel.domain.usecase.GetContinueWatching
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The view model of the saved library: all favorites and the custom groups of live channels,
 * movies and series, continue watching, recent live channels, and reordering within a list.
 */
@HiltViewModel
class FavoritesViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val channelRepository: ChannelRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val playbackHistoryRepository: PlaybackHistoryRepository,
    internal val getContinueWatching: GetContinueWatching,
    internal val providerRepository: ProviderRepository,
    internal val movieRepository: MovieRepository,
    internal val seriesRepository: SeriesRepository,
    internal val preferencesRepository: PreferencesRepository
) : ViewModel() {
    /**
     * Internal rather than private, so the helper types that receive this view model can reach it;
     * the screen reads uiState.
     */
    internal val _uiState = MutableStateFlow(FavoritesUiState())
    val uiState: StateFlow<FavoritesUiState> = _uiState.asStateFlow()

    /** The sections as last loaded; reorder mode shows its own order until it ends. */
    private var loadedSections: List<FavoriteSectionUiModel> = emptyList()

    /**
     * Every pipeline is built once here and collected in viewModelScope, so collection stops when
     * the view model is cleared.
     */
    init {
        // The order LIVE, MOVIE, SERIES matters: the destructurings into (live, movies, series)
        // below rely on it.
        val types = listOf(ContentType.LIVE, ContentType.MOVIE, ContentType.SERIES)
        // One list across the types, by position, so an order saved across types shows as saved.
        val global = combine(types.map { favoriteRepository.getFavorites(it) }) { lists -> lists.flatMap { it.toList() }.sortedBy { it.position } }
        // combine waits until each type's group flow has emitted, then passes the three lists, in
        // type order, to AllGroupsFlowSort.
        val groups = combine(types.map { favoriteRepository.getGroups(it) }) { (live, movies, series) ->
            AllGroupsFlowSort()(live, movies, series)
        }
        // Re-emits when any group list, any favorite list or the promoted set changes. Favorites
        // without a groupId are dropped from the counts, so groupIds 5, 5, 7 and null give {5=2,
        // 7=1}.
        val managedGroups = combine(
            combine(types.map { favoriteRepository.getGroups(it) }) { it.toList() },
            combine(types.map { favoriteRepository.getAllFavorites(it) }) { lists -> lists.flatMap { it.toList() } },
            preferencesRepository.promotedLiveGroupIds
        ) { groupsByType, favorites, promoted ->
            val counts = favorites.mapNotNull { it.groupId }.groupingBy { it }.eachCount()
            // groupsByType is in type order; each type is mapped with the same counts and promoted
            // set.
            val (live, movies, series) = groupsByType.map { savedGroupManagementUiModels(it, counts, promoted) }
            GroupManagementFlowSort()(live, movies, series)
        }
        // transformLatest cancels an unfinished sections build when a new group list arrives.
        val groupSections = groups.transformLatest<List<VirtualGroup>, List<FavoriteSectionUiModel>> {
            FavoritesGroupsTransform(this@FavoritesViewModel)(this, it)
        }
        // A change of active provider cancels the history work for the previous provider and
        // starts again.
        val history = providerRepository.getActiveProvider().transformLatest {
            FavoritesSavedHistoryTransform(this@FavoritesViewModel)(this, it)
        }
        viewModelScope.launch {
            // The favorite sections, group sections, history, managed groups and active provider
            // are handed to the collector, which applies them to _uiState.
            FavoritesStateCollector(
                FavoritesSectionFlow(observeFavoriteItems(global), this@FavoritesViewModel),
                groupSections,
                history,
                managedGroups,
                providerRepository.getActiveProvider(),
                this@FavoritesViewModel
            ).collectState()
        }
    }

    /** The favorites with the names of their channels, movies and series; unknown ones are left out. */
    internal fun observeFavoriteItems(favorites: Flow<List<Favorite>>): Flow<List<FavoriteUiModel>> =
        favorites.transformLatest { list ->
            fun ids(type: ContentType) = list.filter { it.contentType == type }.map { it.contentId }
            // A type with no ids gets flowOf(emptyList()) instead of a repository lookup. It emits
            // at once, so combine is not held back waiting on that type.
            val names = combine(
                ids(ContentType.LIVE).let { if (it.isEmpty()) flowOf(emptyList()) else channelRepository.getChannelsByIds(it) }
                    .map { channels -> channels.associate { it.id to it.name } },
                ids(ContentType.MOVIE).let { if (it.isEmpty()) flowOf(emptyList()) else movieRepository.getMoviesByIds(it) }
                    .map { movies -> movies.associate { it.id to it.name } },
                ids(ContentType.SERIES).let { if (it.isEmpty()) flowOf(emptyList()) else seriesRepository.getSeriesByIds(it) }
                    .map { series -> series.associate { it.id to it.name } }
            ) { live, movies, series ->
                list.mapNotNull { favorite ->
                    val byId = when (favorite.contentType) {
                        ContentType.LIVE -> live
                        ContentType.MOVIE -> movies
                        ContentType.SERIES -> series
                        // Episode favorites get no name map, so the mapNotNull below leaves them
                        // out.
                        ContentType.SERIES_EPISODE -> emptyMap()
                    }
                    // A favorite whose id is missing from its type's results is dropped. The rest
                    // keep the position order of list.
                    byId[favorite.contentId]?.let { FavoriteUiModel(favorite, it) }
                }
            }
            // Keeps forwarding name updates until the next favorites list arrives and
            // transformLatest cancels this one.
            emitAll(names)
        }

    /**
     * Records every newly loaded sections list. While reorder mode is on, it returns the sections
     * already on screen, so a reload does not undo moves that are not yet saved.
     */
    internal fun applyReorderPreview(
        state: FavoritesUiState,
        sections: List<FavoriteSectionUiModel>
    ): List<FavoriteSectionUiModel> {
        loadedSections = sections
        return if (state.isReorderMode) state.sections else sections
    }

    fun selectPreset(preset: SavedLibraryPreset) {
        _uiState.update { it.copy(selectedPreset = preset) }
    }

    /**
     * The item and group selections stay set until dismissOptions clears them, or startReorder
     * clears the item one.
     */
    fun showItemOptions(item: FavoriteUiModel) {
        _uiState.update { it.copy(selectedItemForOptions = item) }
    }

    fun showGroupOptions(group: SavedGroupManagementUiModel) {
        _uiState.update { it.copy(selectedGroupForOptions = group) }
    }

    /** Puts a live group's channels on Home, or takes them off, and closes the group's options. */
    fun setPromotedOnHome(group: SavedGroupManagementUiModel, promoted: Boolean) {
        // The options are closed right away, before the preference write below completes.
        dismissOptions()
        viewModelScope.launch {
            // The current set is read once. Adding an id that is already present, or removing one
            // that is absent, leaves it unchanged. For example, {3, 8} plus 5 gives {3, 5, 8}.
            val ids = preferencesRepository.promotedLiveGroupIds.first()
            preferencesRepository.setPromotedLiveGroupIds(if (promoted) ids + group.group.id else ids - group.group.id)
        }
    }

    fun dismissOptions() {
        _uiState.update { it.copy(selectedItemForOptions = null, selectedGroupForOptions = null) }
    }

    /** Picks up [item] to move it within its list. */
    fun startReorder(item: FavoriteUiModel) {
        // Also closes the item's options, since reorder starts from them.
        _uiState.update { it.copy(isReorderMode = true, reorderItem = item.favorite, selectedItemForOptions = null) }
    }

    /** Moves the picked item by [offset] places within its list, on screen only until saved. */
    fun moveItem(offset: Int) {
        // Without a reorderItem the state is returned unchanged. Every section that holds the
        // item's id is moved by the same offset.
        _uiState.update { state ->
            val moving = state.reorderItem ?: return@update state
            state.copy(sections = state.sections.map { section ->
                val index = section.items.indexOfFirst { it.favorite.id == moving.id }
                // Example: items [A, B, C, D] with B at index 1 and offset 2 give target 3.
                // removeAt(1) leaves [A, C, D], and add(3, B) gives [A, C, D, B].
                val target = index + offset
                // The target is checked against the indices before removal. B at index 1 with
                // offset -2 gives target -1, so the section is left as it is.
                if (index < 0 || target !in section.items.indices) section
                else section.copy(items = section.items.toMutableList().apply { add(target, removeAt(index)) })
            })
        }
    }

    /** Stores the order of the list holding the moved item and leaves reorder mode. */
    fun saveReorder() {
        // The value is read before leaving reorder mode, because its sections hold the moved order
        // to be stored.
        val state = _uiState.value
        val moving = state.reorderItem ?: return
        // Only the first section that holds the item is stored.
        val section = state.sections.firstOrNull { section -> section.items.any { it.favorite.id == moving.id } }
        // Sections are not reset here. The next list given to applyReorderPreview is returned as
        // it is, since reorder mode is off.
        _uiState.update { it.copy(isReorderMode = false, reorderItem = null) }
        // If the item is in no section, reorder mode is left and nothing is stored.
        if (section == null) return
        viewModelScope.launch {
            // Positions are rewritten as 0 to n-1 in screen order, so [A, C, D, B] stores A=0,
            // C=1, D=2, B=3.
            favoriteRepository.reorderFavorites(section.items.mapIndexed { index, item -> item.favorite.copy(position = index) })
        }
    }

    /** The recent live rows of [recentLiveEntries] with their channels. */
    internal suspend fun buildSavedHistorySnapshot(
        favorites: List<FavoriteUiModel>,
        recentLiveEntries: List<PlaybackHistory>,
        channels: List<Channel>
    ): SavedHistorySnapshot = ContinueWatchingSnapshotFlow(flowOf(channels), emptyList(), recentLiveEntries, this).first()

    /**
     * The when has no else branch, so each ContentType needs its own string resource here.
     */
    internal fun getDisplayName(contentType: ContentType): String = appContext.getString(
        when (contentType) {
            ContentType.LIVE -> R.string.favorites_content_type_live
            ContentType.MOVIE -> R.string.favorites_content_type_movie
            ContentType.SERIES -> R.string.favorites_content_type_series
            ContentType.SERIES_EPISODE -> R.string.favorites_content_type_episode
        }
    )

    /** Leaves reorder mode and puts the stored order back on screen. */
    fun exitReorderMode() {
        // Unsaved moves are discarded by putting the last loaded sections back.
        _uiState.update { it.copy(isReorderMode = false, reorderItem = null, sections = loadedSections) }
    }

    /**
     * sectionKeyForGroup(42) gives "group:42".
     */
    companion object {
        /** The key of a custom group's section, as the group chips scroll to it. */
        fun sectionKeyForGroup(groupId: Long): String = "group:$groupId"
    }
}
