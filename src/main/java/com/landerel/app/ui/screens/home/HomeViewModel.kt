/*
 * Turns repository and preference flows into one HomeUiState for Live TV, with every coroutine
 * writing through _uiState.update. The init block starts long-lived collectors for the active
 * source, providers, preferences, sync, parental unlocks and the guide. The channel path runs from
 * selectCategory, through channelsForCategory (which builds a flow that depends on the kind of
 * category), into _localChannels. From there it is combined with the numbering mode, the selected
 * provider, favorites and _epgProgramMap before it reaches state. Each loader keeps its coroutine
 * in a Job field and cancels the old one before starting again, so a superseded provider or
 * category stops writing. Custom groups appear as categories whose id is the negated favorite
 * group id.
 */
package com.landerel.app.ui.screens.home

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.di.AuxiliaryPlayerEngine
import com.landerel.app.ui.model.LiveTvChannelMode
import com.landerel.app.ui.model.LiveTvQuickFilterVisibilityMode
import com.landerel.app.ui.model.guideLookupKey
import com.landerel.data.local.dao.CategoryDao
import com.landerel.data.manager.ParentalControlManager
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.sync.SyncManager
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.CombinedCategory
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Program
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.RecentItem
import com.landerel.domain.model.Result
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.CombinedM3uRepository
import com.landerel.domain.repository.EpgRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.LiveStreamProgramRequest
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.usecase.GetCustomCategories
import com.landerel.player.PlayerEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.math.abs

/**
 * The view model of Live TV: the active source (one provider or a combined M3U profile), its
 * categories with the virtual ones (Favorites, Recent, custom groups, All Channels), the selected
 * category's channels with their now-playing programme, the inline preview, and the dialogs'
 * actions (favorites, groups, category options, parental PIN).
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext internal val appContext: Context,
    internal val providerRepository: ProviderRepository,
    internal val channelRepository: ChannelRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val epgRepository: EpgRepository,
    internal val combinedM3uRepository: CombinedM3uRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val syncManager: SyncManager,
    internal val parentalControlManager: ParentalControlManager,
    internal val playbackHistoryRepository: PlaybackHistoryRepository,
    internal val getCustomCategories: GetCustomCategories,
    internal val categoryDao: CategoryDao,
    @AuxiliaryPlayerEngine internal val previewEngine: PlayerEngine
) : ViewModel() {
    /**
     * The single state holder. It is internal so that the collector and flow helpers taking this
     * view model can write to it. Changes go through update, which retries on contention, so
     * concurrent copy-based edits do not overwrite each other.
     */
    internal val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /** The selected category's channels as loaded, before favorites and programmes are applied. */
    internal val _localChannels = MutableStateFlow<List<Channel>>(emptyList())

    /** The programme airing now, by guide key, for the channels fetched so far. */
    internal val _epgProgramMap = MutableStateFlow<Map<String, Program>>(emptyMap())

    /** A category to open first (the live_tv route's categoryId), cleared once selected. */
    internal val _preferredInitialCategoryId = MutableStateFlow(savedStateHandle.get<Long>("categoryId")?.takeIf { it != 0L })

    /**
     * Read by channelsForCategory when a category is selected. When the category's id is found
     * here and the source is a combined profile, its channels come from
     * emitCombinedChannelsForQuery, so the map must be filled before such a category is selected.
     */
    internal var combinedCategoriesById: Map<Long, CombinedCategory> = emptyMap()
    /**
     * Holds the one guide fetch that is running. fetchEpgForChannels cancels it before launching,
     * so only the newest channel list's programmes are written.
     */
    internal var epgJob: Job? = null

    /**
     * The ids on screen plus the focused one, set by updateVisibleChannelWindow. This is one input
     * of the guide-fetch combine, so scrolling re-evaluates what to fetch.
     */
    private val visibleChannelIds = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * The id of the category whose channels last reached the collector. enterChannelReorderMode
     * waits for it to match, so it never freezes the previous category's list.
     */
    private val loadedChannelsCategoryId = MutableStateFlow<Long?>(null)
    /**
     * There is one job per concern. Each loader cancels its own job before relaunching, so an old
     * provider's flows cannot write into the state of the new one.
     */
    private var categoriesJob: Job? = null
    private var channelsJob: Job? = null
    private var recentJob: Job? = null
    private var countJob: Job? = null
    private var previewJob: Job? = null
    /**
     * Raised by every previewChannel and clearPreview call. Results carry the value that was
     * current at their start and are dropped when it has moved on. For example, preview A gets 1
     * and preview B gets 2, so A's late error compares 1 with 2 and is ignored.
     */
    private var previewGeneration = 0L

    /**
     * Every collector runs in viewModelScope, so all of them stop when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            // Only the pair of source and provider id is compared. A provider re-emitted with the
            // same id does not reapply the source, and collectLatest cancels an apply that is
            // still running when a newer source arrives.
            combine(preferencesRepository.activeLiveSource, providerRepository.getActiveProvider(), ::resolveActiveSource)
                .distinctUntilChangedBy { (source, provider) -> source to provider?.id }
                .collectLatest { applyActiveSource(it) }
        }
        viewModelScope.launch { providerRepository.getProviders().collect(ProvidersCollector(this@HomeViewModel)) }
        viewModelScope.launch {
            combinedM3uRepository.getActiveLiveSourceOptions().collect { filterM3uSourceOptions(it) }
        }
        viewModelScope.launch {
            // SelectedProviderIdFlow is deduplicated, so unrelated state changes do not rerun
            // visibleChannelsForCategory on the loaded list.
            val channels = combine(
                _localChannels,
                preferencesRepository.liveChannelNumberingMode,
                SelectedProviderIdFlow(_uiState).distinctUntilChanged()
            ) { channels, mode, providerId -> visibleChannelsForCategory(channels, mode, providerId) }
            // Here the favorites and the now-playing programmes are merged into the visible
            // channels. This uses collect, not collectLatest, so every emission is applied in
            // order.
            combine(channels, favoriteRepository.getFavorites(ContentType.LIVE), _epgProgramMap, ::combineChannelsFavoritesAndEpg)
                .collect { applyChannelFavorites(it) }
        }
        viewModelScope.launch {
            // The channel list is compared by ids alone. A change to another field of a channel,
            // such as its favorite flag or programme, therefore starts no new guide fetch, while a
            // change of membership or order does.
            combine(
                ProviderIdsFlow(_uiState).distinctUntilChanged(),
                FilteredChannelsFlow(_uiState).distinctUntilChangedBy { channels -> channels.map { it.id } },
                visibleChannelIds,
                EpgSourcesCombiner()
            ).collectLatest(EpgFetchCollector(this@HomeViewModel))
        }
        viewModelScope.launch {
            // transformLatest drops the previous provider's sync flow when the provider id
            // changes, so sync flags follow only the current provider.
            ProviderIdFlow(_uiState).distinctUntilChanged()
                .transformLatest(ProviderSyncStateFlatMap(this@HomeViewModel))
                .collectLatest(SyncStateUpdater(this@HomeViewModel))
        }
        viewModelScope.launch {
            // Parental unlocks are re-read only when the provider's id changes, not on every state
            // update carrying the same provider.
            _uiState.map { it.provider }.filterNotNull().distinctUntilChangedBy { it.id }
                .transformLatest(ParentalUnlockFlatMap(this@HomeViewModel))
                .collectLatest(UnlockedIdsUiStateUpdater(this@HomeViewModel))
        }
        viewModelScope.launch { preferencesRepository.parentalControlLevel.collectLatest(LevelUiStateUpdater(this@HomeViewModel)) }
        viewModelScope.launch { preferencesRepository.showLiveSourceSwitcher.collectLatest(EnabledStateUpdater(this@HomeViewModel)) }
        viewModelScope.launch {
            // A null preference becomes an empty string before QuickFilterModeFlow parses it.
            QuickFilterModeFlow(preferencesRepository.liveTvQuickFilterVisibility.map { it.orEmpty() }, LiveTvQuickFilterVisibilityMode)
                .collectLatest(QuickFilterModeUpdater(this@HomeViewModel))
        }
        viewModelScope.launch {
            LiveTvModeFlow(preferencesRepository.liveTvChannelMode.map { it.orEmpty() }, LiveTvChannelMode)
                .collect { LiveTvModeUpdate(this@HomeViewModel).invoke(it) }
        }
        viewModelScope.launch {
            preferencesRepository.liveTvCategoryFilters.collect { CategoryFilterSync(this@HomeViewModel).invoke(it) }
        }
    }

    // ---- Source, categories and channels

    fun switchLiveSource(source: ActiveLiveSource) {
        // This only writes the preference. The screen changes when the init collector on
        // activeLiveSource sees the new value.
        viewModelScope.launch { combinedM3uRepository.setActiveLiveSource(source) }
    }

    /**
     * Restarts the category and channel-count collectors for one provider and leaves recentJob
     * alone. CategorySelectionFlow gets seven flows, from categories and custom groups to the
     * pinned ids, so a change in any of them yields a new selection.
     */
    internal fun loadCategoriesAndChannels(providerId: Long) {
        categoriesJob?.cancel()
        categoriesJob = viewModelScope.launch {
            CategorySelectionFlow(
                arrayOf(
                    channelRepository.getCategories(providerId),
                    getCustomCategories(ContentType.LIVE),
                    preferencesRepository.defaultCategoryId,
                    preferencesRepository.getLastLiveCategoryId(providerId),
                    preferencesRepository.getHiddenCategoryIds(providerId, ContentType.LIVE),
                    preferencesRepository.getCategorySortMode(providerId, ContentType.LIVE),
                    preferencesRepository.getPinnedCategoryIds(providerId, ContentType.LIVE)
                ),
                this@HomeViewModel
            ).collect(CategorySelectionCollector(this@HomeViewModel))
        }
        countJob?.cancel()
        countJob = viewModelScope.launch {
            channelRepository.getChannels(providerId).collect(ChannelCountCollector(this@HomeViewModel))
        }
    }

    /**
     * recentJob and countJob are cancelled and not restarted here, so a single provider's recent
     * and count collectors stop while a combined profile is active.
     */
    internal fun loadCombinedCategoriesAndChannels(profileId: Long) {
        recentJob?.cancel()
        countJob?.cancel()
        categoriesJob?.cancel()
        categoriesJob = viewModelScope.launch {
            val builder = CombinedCategoriesSelectionBuilder(this@HomeViewModel)
            combine(combinedM3uRepository.getCombinedCategories(profileId), getCustomCategories(ContentType.LIVE)) { combined, custom ->
                builder(combined, custom)
            }.collect(CategorySelectionCollector(this@HomeViewModel))
        }
    }

    /**
     * Reads up to RECENT_LIMIT history entries. Equal id lists are skipped, and transformLatest
     * cancels a channel load still running when the ids change.
     */
    internal fun observeRecentChannels(providerId: Long) {
        recentJob?.cancel()
        recentJob = viewModelScope.launch {
            val recentItems = playbackHistoryRepository.getRecentlyWatchedByProvider(providerId, RECENT_LIMIT)
                .map { history -> history.map { RecentItem(it.contentId, it.contentType, it.lastWatchedAt) } }
            HomeViewModelRecentIdsFlow(recentItems, this@HomeViewModel)
                .distinctUntilChanged()
                .transformLatest<List<Long>, List<Channel>> { ids -> transformLatestRecentChannels(this, ids) }
                .collect(HomeViewModelObserveRecentChannelsCollector(this@HomeViewModel))
        }
    }

    /** Ids of the live entries, newest first as given, each once. */
    internal fun toRecentLiveContentIds(items: List<RecentItem>): List<Long> =
        items.filter { it.contentType == ContentType.LIVE }.map { it.contentId }.distinct()

    /**
     * Both overloads take a List, which erases to the same JVM signature, so this one needs its
     * own JVM name to compile.
     */
    @JvmName("toRecentChannelIds")
    internal fun toRecentLiveContentIds(channels: List<Channel>): List<Long> = channels.map { it.id }.distinct()

    /**
     * The Recent count is patched in both places because selectedCategory is a separate copy, and
     * otherwise the header would keep showing the old count.
     */
    internal fun updateRecentCategoryCount(count: Int) {
        _uiState.update { state ->
            state.copy(
                categories = state.categories.map { if (it.id == RECENT_ID) it.copy(count = count) else it },
                selectedCategory = state.selectedCategory?.let { if (it.id == RECENT_ID) it.copy(count = count) else it }
            )
        }
    }

    /** The channels of [ids] in that order; ids without a channel are left out. */
    internal fun loadChannelsByOrderedIds(ids: List<Long>): Flow<List<Channel>> =
        if (ids.isEmpty()) flowOf(emptyList()) else ChannelsByOrderedIdsFlow(channelRepository.getChannelsByIds(ids), ids)

    /**
     * isLoading goes up and reorder mode ends before the new flow starts. Cancelling channelsJob
     * stops the old category from emitting into state.
     */
    fun selectCategory(category: Category) {
        _uiState.update {
            it.copy(selectedCategory = category, isLoading = true, isChannelReorderMode = false)
        }
        channelsJob?.cancel()
        channelsJob = viewModelScope.launch {
            val collector = ChannelListCollector(this@HomeViewModel)
            channelsForCategory(category).collect {
                collector.emit(it)
                // This is set after the emit, so a waiter in enterChannelReorderMode sees the new
                // id only once the channels have been handed on.
                loadedChannelsCategoryId.value = category.id
            }
        }
    }

    /** A category the user chose: selected, and stored as the provider's last group, which Live TV reopens on and the player hints at. */
    fun chooseCategory(category: Category) {
        selectCategory(category)
        // The selection has already happened; only the stored last category needs a provider.
        val providerId = _uiState.value.provider?.id ?: return
        viewModelScope.launch { preferencesRepository.setLastLiveCategoryId(providerId, category.id) }
    }

    private fun channelsForCategory(category: Category): Flow<List<Channel>> {
        // The profile and the provider are read once, so the returned flow keeps using them until
        // the next selection rebuilds it.
        val state = _uiState.value
        val queries = HomeViewModelSearchQueryFlow(_uiState).distinctUntilChanged()
        val combined = combinedCategoriesById[category.id]
        val profileId = (state.activeLiveSource as? ActiveLiveSource.CombinedM3uSource)?.profileId
        val providerId = state.provider?.id
        // The order of the branches matters: Favorites (-999) and Recent (-998) come first, then
        // every other negative virtual id except ALL_ID, which is treated as a custom group.
        val ordered: Flow<List<Channel>>? = when {
            category.id == FAVORITES_ID -> FavoriteIdsFlow(favoriteRepository.getFavorites(ContentType.LIVE))
                .transformLatest { emitAll(loadChannelsByOrderedIds(it)) }
            category.id == RECENT_ID -> _uiState.map { it.recentChannels }.distinctUntilChanged()
            // The group id is the negated category id, so category -5 reads favorites of group 5.
            category.isVirtual && category.id < 0 && category.id != ALL_ID ->
                FavoriteIdsFlow(favoriteRepository.getFavoritesByGroup(-category.id))
                    .transformLatest { emitAll(loadChannelsByOrderedIds(it)) }
            else -> null
        }
        return when {
            // Favorites, Recent and custom groups are filtered locally by the search query,
            // keeping their own order.
            ordered != null -> combine(ordered, queries) { channels, query -> filterChannelsByQuery(channels, query) }
            combined != null && profileId != null ->
                queries.transformLatest { emitCombinedChannelsForQuery(this@HomeViewModel, profileId, combined, it) }
            // With neither a matching combined category nor a provider, nothing is shown.
            providerId == null -> flowOf(emptyList())
            // The query is trimmed first. A blank query lists every channel, a single character
            // gives an empty list, and two or more characters run a repository search: " b " gives
            // nothing, while "bb" searches.
            category.id == ALL_ID -> queries.transformLatest { query ->
                val trimmed = query.trim()
                emitAll(
                    when {
                        trimmed.isBlank() -> channelRepository.getChannels(providerId)
                        trimmed.length < 2 -> flowOf(emptyList())
                        else -> channelRepository.searchChannels(providerId, trimmed)
                    }
                )
            }
            else -> {
                // The flat map's emissions are cast to List<Channel>. The cast is unchecked, so
                // the element type is not verified at runtime.
                @Suppress("UNCHECKED_CAST")
                queries.transformLatest(HomeViewModelSearchChannelsFlatMap(this, providerId, category))
                    .map { it as List<Channel> }
            }
        }
    }

    fun setChannelSearchQuery(query: String) {
        _uiState.update { it.copy(channelSearchQuery = query) }
    }

    /** Searches the categories by name; a saved quick filter of that very word becomes the active one. */
    fun setCategorySearchQuery(query: String) {
        // Only a case-sensitive exact match selects a saved filter, and any other text clears it.
        // With "Sports" saved, typing "sports" gives null.
        _uiState.update { state ->
            state.copy(categorySearchQuery = query, activeCategoryFilter = state.savedCategoryFilters.firstOrNull { it == query })
        }
    }

    fun updateVisibleChannelWindow(ids: List<Long>, focusedId: Long?) {
        // The focused id is added even when it lies outside the window, and the set drops
        // duplicates.
        visibleChannelIds.value = (ids + listOfNotNull(focusedId)).toSet()
    }

    // ---- Guide

    /** Fetches the now-playing programme of [channels], replacing a fetch still running. */
    internal fun fetchEpgForChannels(channels: List<Channel>) {
        epgJob?.cancel()
        epgJob = viewModelScope.launch {
            // Channels without a guide key are left out of the key list, but the full list is
            // passed on.
            fetchEpgForChannels(channels.mapNotNull { it.guideLookupKey() }, channels)
        }
    }

    /**
     * For an Xtream provider, the programme airing now on channels the guide has nothing for,
     * asked from the provider's short EPG. Empty for other providers or when the server fails.
     */
    internal suspend fun fetchXtreamNowPlayingFallback(
        providerId: Long,
        providerChannels: List<Channel>,
        epgProgramsById: Map<String, Program>
    ): Map<String, Program> {
        val provider = providerRepository.getProvider(providerId) ?: return emptyMap()
        if (provider.type != ProviderType.XTREAM_CODES) return emptyMap()
        // A channel needs a guide key, no guide entry and a positive stream id to be asked for.
        val missing = providerChannels.filter { channel ->
            val key = channel.guideLookupKey()
            key != null && key !in epgProgramsById && channel.streamId > 0
        }
        if (missing.isEmpty()) return emptyMap()
        // Each request maps back to its channel. Channels that build equal requests keep only the
        // last one.
        val requests = missing.associateBy { LiveStreamProgramRequest(it.streamId, it.epgChannelId) }
        // Any throwable from the server call gives an empty map.
        val results = runCatching {
            providerRepository.getProgramsForLiveStreams(providerId, requests.keys.toList(), limit = 2)
        }.getOrElse { return emptyMap() }
        val now = System.currentTimeMillis()
        return results.mapNotNull { (request, result) ->
            val key = requests[request]?.guideLookupKey() ?: return@mapNotNull null
            val programs = (result as? Result.Success)?.data.orEmpty()
            // Prefers the programme airing now (start <= now < end), and otherwise the first one
            // returned. At 10:30, with 10:00–11:00 and 11:00–12:00, the first is picked; when both
            // lie ahead, the first still is.
            val program = programs.firstOrNull { it.startTime <= now && it.endTime > now } ?: programs.firstOrNull()
            program?.let { key to it }
        }.toMap()
    }

    // ---- Preview (PRO mode)

    fun previewChannel(channel: Channel) {
        previewJob?.cancel()
        val generation = ++previewGeneration
        // The id and loading flag are set before the stream lookup, so isActivePreviewSession can
        // compare against them.
        _uiState.update { it.copy(previewChannelId = channel.id, previewLoading = true, previewErrorMessage = null) }
        previewJob = viewModelScope.launch {
            when (val stream = channelRepository.getStreamInfo(channel)) {
                is Result.Success -> {
                    // The engine is prepared, then played, and collectPreview gets this session's
                    // generation to check against.
                    previewEngine.prepare(stream.data)
                    previewEngine.play()
                    collectPreview(previewEngine, generation, channel)
                }
                is Result.Error -> if (isActivePreviewSession(generation, channel.id)) {
                    _uiState.update { it.copy(previewLoading = false, previewErrorMessage = stream.message) }
                }
                is Result.Loading -> Unit
            }
        }
    }

    fun clearPreview() {
        previewJob?.cancel()
        previewJob = null
        // Raising the generation makes any check still running in the cancelled job fail. The
        // engine is released only when a preview was set.
        previewGeneration++
        if (_uiState.value.previewChannelId != null) previewEngine.release()
        _uiState.update { it.copy(previewChannelId = null, previewLoading = false, previewErrorMessage = null) }
    }

    /**
     * Both must match, so a newer preview of the same channel still rejects an older session's
     * result.
     */
    internal fun isActivePreviewSession(generation: Long, channelId: Long): Boolean =
        generation == previewGeneration && _uiState.value.previewChannelId == channelId

    // ---- Channel dialog: favorites and groups

    fun onShowDialog(channel: Channel) {
        // The memberships are cleared at once and filled asynchronously from the favorites that
        // have a group. Group 5 becomes category -5.
        _uiState.update { it.copy(showDialog = true, selectedChannelForDialog = channel, dialogGroupMemberships = emptySet()) }
        viewModelScope.launch {
            val memberships = favoriteRepository.getAllFavorites(ContentType.LIVE).first()
                .filter { it.contentId == channel.id }
                .mapNotNull { favorite -> favorite.groupId?.let { -it } }
                .toSet()
            // The result is dropped if the dialog has moved on to another channel in the meantime.
            _uiState.update { if (it.selectedChannelForDialog?.id == channel.id) it.copy(dialogGroupMemberships = memberships) else it }
        }
    }

    fun onDismissDialog() {
        _uiState.update { it.copy(showDialog = false, selectedChannelForDialog = null, dialogGroupMemberships = emptySet()) }
    }

    fun addFavorite(channel: Channel) {
        viewModelScope.launch {
            favoriteRepository.addFavorite(channel.id, ContentType.LIVE)
            setDialogChannelFavorite(channel, true)
        }
    }

    fun removeFavorite(channel: Channel) {
        viewModelScope.launch {
            favoriteRepository.removeFavorite(channel.id, ContentType.LIVE)
            setDialogChannelFavorite(channel, false)
        }
    }

    /**
     * Copies the new flag onto the dialog's channel only when the dialog shows the same channel,
     * so its toggle reflects the change.
     */
    private fun setDialogChannelFavorite(channel: Channel, isFavorite: Boolean) {
        _uiState.update { state ->
            state.copy(
                selectedChannelForDialog = state.selectedChannelForDialog
                    ?.takeIf { it.id == channel.id }?.copy(isFavorite = isFavorite)
            )
        }
    }

    fun addToGroup(channel: Channel, category: Category) {
        viewModelScope.launch { AddToGroupAction(category, this@HomeViewModel, channel).invoke() }
    }

    fun removeFromGroup(channel: Channel, category: Category) {
        viewModelScope.launch {
            // The category id is negated into the group id, while the membership set keeps
            // category ids.
            favoriteRepository.removeFavorite(channel.id, ContentType.LIVE, -category.id)
            _uiState.update { it.copy(dialogGroupMemberships = it.dialogGroupMemberships - category.id) }
        }
    }

    fun createCustomGroup(name: String) {
        viewModelScope.launch {
            // The name is trimmed before saving. An error message goes to statusMessage, and
            // success sets it to null.
            val message = when (val result = favoriteRepository.createGroup(name.trim(), ContentType.LIVE)) {
                is Result.Error -> result.message
                else -> null
            }
            _uiState.update { it.copy(statusMessage = message) }
        }
    }

    // ---- Category options

    fun showCategoryOptions(category: Category) {
        _uiState.update { it.copy(selectedCategoryForOptions = category) }
    }

    fun dismissCategoryOptions() {
        _uiState.update { it.copy(selectedCategoryForOptions = null) }
    }

    fun setDefaultCategory(category: Category) {
        viewModelScope.launch { preferencesRepository.setDefaultCategory(category.id) }
    }

    /**
     * Without a provider nothing happens, and the options stay open. The pinned flag is read
     * before the options close, and the new value returns through the pinned-ids flow.
     */
    fun toggleCategoryPinned(category: Category) {
        val providerId = _uiState.value.provider?.id ?: return
        val pinned = category.id in _uiState.value.pinnedCategoryIds
        dismissCategoryOptions()
        viewModelScope.launch {
            preferencesRepository.setCategoryPinned(providerId, ContentType.LIVE, category.id, !pinned)
        }
    }

    /**
     * The category disappears once the hidden-ids flow feeds back into the category selection.
     */
    fun hideCategory(category: Category) {
        val providerId = _uiState.value.provider?.id ?: return
        dismissCategoryOptions()
        viewModelScope.launch {
            preferencesRepository.setCategoryHidden(providerId, ContentType.LIVE, category.id, true)
        }
    }

    /** Protects the category with the PIN, or lifts the user's protection (asked after the PIN). */
    fun toggleCategoryLock(category: Category) {
        val providerId = _uiState.value.provider?.id ?: return
        viewModelScope.launch {
            // Uses the provider's own category id when there is one, and otherwise the category's
            // id. The stored flag becomes the inverse of the current one.
            categoryDao.setUserProtected(
                providerId,
                ContentType.LIVE,
                category.providerCategoryId ?: category.id,
                !category.isUserProtected
            )
        }
    }

    /** Reorder mode starts once the category's channels are on screen, since it freezes the list. */
    fun enterChannelReorderMode(category: Category) {
        dismissCategoryOptions()
        if (_uiState.value.selectedCategory?.id != category.id) selectCategory(category)
        viewModelScope.launch {
            // first suspends until the channel ids in state equal the raw loaded list for this
            // category, meaning favorites and numbering have been applied. If that never happens,
            // the coroutine waits until the scope ends.
            combine(_uiState, _localChannels, loadedChannelsCategoryId) { state, local, loadedId ->
                loadedId == category.id && state.channels.map { it.id } == local.map { it.id }
            }.first { it }
            _uiState.update { it.copy(isChannelReorderMode = true) }
        }
    }

    fun exitChannelReorderMode() {
        _uiState.update { it.copy(isChannelReorderMode = false) }
    }

    fun moveChannelUp(channel: Channel) = moveChannel(channel, -1)

    fun moveChannelDown(channel: Channel) = moveChannel(channel, 1)

    /**
     * State is changed at once, and the new order is saved in the background. Moving C up in [A,
     * B, C] gives index 2 and target 1, so removeAt(2) and then add(1, C) yield [A, C, B]. Moving
     * the first item up gives target -1, which is ignored.
     */
    private fun moveChannel(channel: Channel, offset: Int) {
        val state = _uiState.value
        val category = state.selectedCategory ?: return
        val index = state.channels.indexOfFirst { it.id == channel.id }
        val target = index + offset
        if (index < 0 || target !in state.channels.indices) return
        val reordered = state.channels.toMutableList().apply { add(target, removeAt(index)) }
        _uiState.update { it.copy(channels = reordered) }
        viewModelScope.launch { moveChannelFavorites(category, reordered) }
    }

    fun requestRenameGroup(category: Category) {
        _uiState.update {
            it.copy(selectedCategoryForOptions = null, showRenameGroupDialog = true, groupToRename = category, renameGroupError = null)
        }
    }

    fun cancelRenameGroup() {
        _uiState.update { it.copy(showRenameGroupDialog = false, groupToRename = null, renameGroupError = null) }
    }

    fun confirmRenameGroup(name: String) {
        val group = _uiState.value.groupToRename ?: return
        viewModelScope.launch {
            // An error keeps the dialog open with its message, and success closes it.
            when (val result = favoriteRepository.renameGroup(-group.id, name.trim())) {
                is Result.Error -> _uiState.update { it.copy(renameGroupError = result.message) }
                else -> cancelRenameGroup()
            }
        }
    }

    fun requestDeleteGroup(category: Category) {
        _uiState.update { it.copy(selectedCategoryForOptions = null, showDeleteGroupDialog = true, groupToDelete = category) }
    }

    fun cancelDeleteGroup() {
        _uiState.update { it.copy(showDeleteGroupDialog = false, groupToDelete = null) }
    }

    fun confirmDeleteGroup() {
        val group = _uiState.value.groupToDelete ?: return
        // The group has been captured already, because closing the dialog nulls groupToDelete.
        cancelDeleteGroup()
        viewModelScope.launch { favoriteRepository.deleteGroup(-group.id) }
    }

    // ---- Quick filters and parental PIN

    fun addLiveTvCategoryFilter(filter: String) {
        viewModelScope.launch { AddLiveTvCategoryFilterAction(filter, this@HomeViewModel).invoke() }
    }

    suspend fun verifyPin(pin: String): Boolean = preferencesRepository.verifyParentalPin(pin)

    /** Unlocks the protected category for this provider until the source changes, then opens it. */
    suspend fun unlockCategoryWithPin(category: Category, pin: String): Result<Unit> {
        // A wrong PIN returns an error without unlocking or opening anything.
        if (!verifyPin(pin)) return Result.error("Incorrect PIN")
        // The key is the absolute id, so -5 unlocks 5. Without a provider nothing is unlocked, but
        // the category still opens.
        _uiState.value.provider?.let { parentalControlManager.unlockCategory(it.id, abs(category.id)) }
        chooseCategory(category)
        return Result.success(Unit)
    }

    override fun onCleared() {
        // Stops any preview and releases the auxiliary engine when a preview was active.
        clearPreview()
    }

    /**
     * These fixed ids are checked before the custom-group rule, so a favorite group with id 999
     * would surface as category -999 and be read as Favorites.
     */
    internal companion object {
        const val FAVORITES_ID = -999L
        const val RECENT_ID = -998L
        const val ALL_ID = -1_000_000L
        /**
         * The cap on history entries read per provider. After filtering to live entries and
         * removing duplicates, the list can be shorter.
         */
        const val RECENT_LIMIT = 50
    }
}
