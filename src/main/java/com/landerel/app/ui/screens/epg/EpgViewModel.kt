/*
 * Builds the guide's state in two stages. The first init collector resolves the active source, and
 * collectLatest restarts observeGuideSource whenever it changes. For a single provider or a
 * combined profile, the observer merges selection ticks, preferences, unlocked categories and
 * category data into a GuideBaseRequest, picks channels, and publishes the result;
 * publishGuideSnapshot stores it in baseGuideSnapshot. The third collector merges that snapshot
 * with the search, scheduled-only, mode and density flows, then applies the presentation. Option
 * setters only write preferences, and the second collector copies stored values back into the
 * local flows.
 */
package com.landerel.app.ui.screens.epg

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.ui.model.applyProviderCategoryDisplayPreferences
import com.landerel.app.ui.model.guideLookupKey
import com.landerel.app.ui.screens.settings.archiveSummary
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Program
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.Result
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.CombinedM3uRepository
import com.landerel.domain.repository.EpgRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.LiveStreamProgramRequest
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.usecase.GetCustomCategories
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Category ids of the guide's rail that are not provider categories. */
internal const val ALL_CHANNELS_CATEGORY_ID = -1_000_000L
/**
 * Checked before the generic negative-id branch in channelsFor, so it loads all channels rather
 * than favourite group 999. resolveBaseRequest turns it into favoritesOnly.
 */
private const val FAVORITES_CATEGORY_ID = -999L

/** The window around the anchor time: one hour back, six ahead. */
internal const val WINDOW_BEFORE_MS = 60L * 60 * 1000
/**
 * Together with WINDOW_BEFORE_MS this spans 7 h (25,200,000 ms). An anchor of 12:00 gives an
 * 11:00–18:00 window.
 */
internal const val WINDOW_AFTER_MS = 6L * 60 * 60 * 1000

/** At most this many channels get their schedule asked from the Xtream server. */
private const val XTREAM_FALLBACK_CHANNELS = 20

/** A guide whose last programme ends within this time of now is stale. */
private const val STALE_MARGIN_MS = 60L * 60 * 1000

/**
 * Opt-in required because flatMapLatest is marked experimental in kotlinx.coroutines.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class EpgViewModel @Inject constructor(
    internal val providerRepository: ProviderRepository,
    internal val epgRepository: EpgRepository,
    private val channelRepository: ChannelRepository,
    private val favoriteRepository: FavoriteRepository,
    private val combinedM3uRepository: CombinedM3uRepository,
    private val getCustomCategories: GetCustomCategories,
    private val preferencesRepository: PreferencesRepository
) : ViewModel() {
    internal val _uiState = MutableStateFlow(EpgUiState())
    val uiState: StateFlow<EpgUiState> = _uiState.asStateFlow()

    /**
     * Stays null until the first publication. The isLoading update in both observers shows loading
     * only then, so later reloads keep the old guide on screen.
     */
    internal val baseGuideSnapshot = MutableStateFlow<GuideBaseSnapshot?>(null)

    /** As typed: the field shows it at once; the guide filters by it trimmed. */
    internal val searchQuery = MutableStateFlow("")
    private val scheduledOnly = MutableStateFlow(false)
    private val channelMode = MutableStateFlow(GuideChannelMode.ALL)
    private val density = MutableStateFlow(GuideDensity.COMFORTABLE)
    /**
     * Held only in this view model, so unlocks last as long as it does. Feeding the request
     * combine means an unlock immediately re-resolves the selection.
     */
    private val unlockedCategoryIds = MutableStateFlow<Set<Long>>(emptySet())

    /** Bumped by a category choice or a refresh; the category itself is a plain field. */
    private val selectionTick = MutableStateFlow(0)
    /**
     * A plain field, so setting it alone triggers nothing. Every change must be followed by a
     * selectionTick bump for the observers to re-read it.
     */
    private var requestedCategoryId = ALL_CHANNELS_CATEGORY_ID

    /** The stored default category, applied once at start. */
    private var startupSelectionId: Long? = null
    /**
     * Makes the stored default a one-time read per view model, even when a source change restarts
     * the observation.
     */
    private var startupSelectionRead = false

    /** The parental level the last selection was made under; the published guide carries it. */
    private var parentalControlLevel = 0

    init {
        viewModelScope.launch {
            // Each observer suspends until cancelled. collectLatest cancels the running one when
            // the active source or provider changes.
            combine(preferencesRepository.activeLiveSource, providerRepository.getActiveProvider(), ::resolveActiveSource)
                .collectLatest { observeGuideSource(it) }
        }
        viewModelScope.launch {
            // Stored names are matched back to enum entries. An unknown name falls back to
            // COMFORTABLE or ALL.
            combine(preferencesRepository.guideDensity, preferencesRepository.guideChannelMode, preferencesRepository.guideScheduledOnly, ::Triple)
                .collect { (storedDensity, storedMode, storedScheduled) ->
                    density.value = GuideDensity.entries.firstOrNull { it.name == storedDensity } ?: GuideDensity.COMFORTABLE
                    channelMode.value = GuideChannelMode.entries.firstOrNull { it.name == storedMode } ?: GuideChannelMode.ALL
                    scheduledOnly.value = storedScheduled
                }
        }
        viewModelScope.launch {
            // Any of the five inputs rebuilds the presentation. collectLatest abandons applying a
            // presentation once a newer one arrives. Only the null-base branch trims the query
            // here; the other branch receives it untrimmed.
            combine(baseGuideSnapshot, searchQuery, scheduledOnly, channelMode, density) { base, query, scheduled, mode, rows ->
                if (base == null) {
                    GuidePresentationState(null, query.trim(), scheduled, mode, rows)
                } else {
                    buildGuidePresentation(base, query, scheduled, mode, rows)
                }
            }.collectLatest { applyGuidePresentation(it) }
        }
    }

    fun selectCategory(categoryId: Long) {
        requestedCategoryId = categoryId
        // Bumped after the field is set, so the request combine sees the new id.
        selectionTick.value++
    }

    fun setSearchQuery(query: String) {
        // Only the presentation collector reacts, refiltering the published snapshot without
        // reloading channels.
        searchQuery.value = query
    }

    fun clearProgramSearch() {
        searchQuery.value = ""
    }

    /** The guide's options are stored; the stored values come back through the collector above. */
    fun setDensity(value: GuideDensity) {
        // Local flows are not set here. The new value shows only after the preference write is
        // observed.
        viewModelScope.launch { preferencesRepository.setGuideDensity(value.name) }
    }

    fun setChannelMode(value: GuideChannelMode) {
        viewModelScope.launch { preferencesRepository.setGuideChannelMode(value.name) }
    }

    fun setScheduledOnly(value: Boolean) {
        viewModelScope.launch { preferencesRepository.setGuideScheduledOnly(value) }
    }

    fun refresh() {
        // Refresh reuses the selection tick, so it re-runs the request with the same
        // requestedCategoryId.
        _uiState.update { it.copy(isRefreshing = true) }
        selectionTick.value++
    }

    suspend fun verifyPin(pin: String): Boolean = preferencesRepository.verifyParentalPin(pin)

    fun unlockCategory(categoryId: Long) {
        // Adding to the set re-emits the request combine. A requested category that was locked now
        // resolves to itself.
        unlockedCategoryIds.update { it + categoryId }
    }

    /** Whether an action on this category waits for the PIN. */
    fun requiresPin(categoryId: Long?): Boolean {
        val state = _uiState.value
        // A category missing from the current rail never asks for a PIN.
        val category = state.categories.firstOrNull { it.id == categoryId } ?: return false
        // Lock is judged against the level in the published state. An id in the unlocked set
        // overrides the lock.
        return isGuideCategoryLocked(category, state.parentalControlLevel) && category.id !in unlockedCategoryIds.value
    }

    private suspend fun readStartupSelection() {
        // Only the first call reads the preference.
        if (!startupSelectionRead) {
            startupSelectionRead = true
            startupSelectionId = preferencesRepository.guideDefaultCategoryId.first()
        }
    }

    /**
     * The stored anchor wins; otherwise, now. It is read once per observation, so the window does
     * not move while observing. At 14:20 the window is 13:20–20:20.
     */
    private suspend fun windowAnchor(): Long = preferencesRepository.guideAnchorTime.first() ?: System.currentTimeMillis()

    /** After the first publication the startup category becomes the plain selection. */
    fun finalizeStartupCategory(resolvedCategoryId: Long) {
        // Acts once. The startup id is cleared and the resolved id becomes the requested one, so
        // later ticks use the plain selection.
        if (startupSelectionId != null) {
            startupSelectionId = null
            requestedCategoryId = resolvedCategoryId
        }
    }

    /**
     * The requested category when it is in the rail and not locked (or unlocked); All Channels
     * otherwise. Favorites shows only favorite channels.
     */
    private fun resolveBaseRequest(request: GuideSelectionRequest, categories: List<Category>, hiddenIds: Set<Long>): GuideBaseRequest {
        // A requested id not in the rail (for example, a hidden category) resolves to All
        // Channels.
        val requested = categories.firstOrNull { it.id == request.requestedCategoryId }
        val usable = requested != null &&
            (!isGuideCategoryLocked(requested, request.parentalControlLevel) || requested.id in request.unlockedCategoryIds)
        // A locked category not in the unlocked set also falls back, to −1,000,000.
        val resolved = if (usable) request.requestedCategoryId else ALL_CHANNELS_CATEGORY_ID
        // The window is the anchor minus 1 h to plus 6 h, as epoch ms.
        return GuideBaseRequest(
            hiddenCategoryIds = hiddenIds,
            favoritesOnly = request.favoritesOnly || resolved == FAVORITES_CATEGORY_ID,
            resolvedCategoryId = resolved,
            windowStart = request.anchorTime - WINDOW_BEFORE_MS,
            windowEnd = request.anchorTime + WINDOW_AFTER_MS
        )
    }

    /** Custom groups, All Channels, then the provider's visible categories; level 2 drops locked ones. */
    private fun guideCategories(data: GuideCategoryData, parentalControlLevel: Int): List<Category> {
        val all = Category(id = ALL_CHANNELS_CATEGORY_ID, name = "All Channels", type = ContentType.LIVE, isVirtual = true)
        // A provider category already using the All Channels id is dropped so the rail holds only
        // the virtual one. Hidden ids and the sort mode are applied next.
        val provider = data.providerCategories
            .filter { it.id != ALL_CHANNELS_CATEGORY_ID }
            .applyProviderCategoryDisplayPreferences(hiddenCategoryIds = data.hiddenCategoryIds, sortMode = data.categorySortMode)
        // The order is custom groups, All Channels, provider categories. Level 2 and above remove
        // locked categories from the rail; lower levels keep them behind the PIN.
        return (data.customCategories + all + provider)
            .filterNot { parentalControlLevel >= 2 && isGuideCategoryLocked(it, parentalControlLevel) }
    }

    private fun channelsFor(providerId: Long, categoryId: Long): Flow<List<Channel>> = when {
        // Favorites loads every channel; favouritism is applied later through favoritesOnly.
        categoryId == ALL_CHANNELS_CATEGORY_ID || categoryId == FAVORITES_CATEGORY_ID -> channelRepository.getChannels(providerId)
        // Any other negative id is a favourite group numbered by its negation, so −5 reads group
        // 5.
        categoryId < 0 -> favoriteRepository.getFavoritesByGroup(-categoryId).flatMapLatest { favorites ->
            val ids = favorites.map { it.contentId }
            // An empty group yields an empty list without querying channels.
            if (ids.isEmpty()) flowOf(emptyList()) else channelRepository.getChannelsByIds(ids)
        }
        else -> channelRepository.getChannelsByCategory(providerId, categoryId)
    }

    internal suspend fun observeSingleProviderGuide(provider: Provider) {
        readStartupSelection()
        val anchorTime = windowAnchor()
        // Loading shows only before the first snapshot. noDataReason is cleared, and the source
        // kind is blank for a single provider.
        _uiState.update { it.copy(isLoading = baseGuideSnapshot.value == null, noDataReason = null, sourceKindName = "") }
        val categoryData = combine(
            channelRepository.getCategories(provider.id),
            getCustomCategories(ContentType.LIVE),
            preferencesRepository.getHiddenCategoryIds(provider.id, ContentType.LIVE),
            preferencesRepository.getCategorySortMode(provider.id, ContentType.LIVE),
            ::buildGuideCategoryData
        )
        // Re-emits on a tick, the favourites-only preference, the parental level or an unlock.
        val requests = combine(
            selectionTick,
            preferencesRepository.guideFavoritesOnly,
            preferencesRepository.parentalControlLevel,
            unlockedCategoryIds
        ) { _, favoritesOnly, level, unlocked ->
            parentalControlLevel = level
            // Side effect: the field tracks the latest level, and publishGuideSnapshot stamps the
            // snapshot with it.
            val seed = buildGuideSelectionSeed(requestedCategoryId, startupSelectionId, anchorTime, favoritesOnly)
            buildGuideSelectionRequest(pairSelectionWithLevel(seed, level), unlocked)
        }
        // A new request or new category data cancels the previous channel and favourites flows.
        combine(requests, categoryData, ::Pair).flatMapLatest { (request, data) ->
            val categories = guideCategories(data, request.parentalControlLevel)
            val baseRequest = resolveBaseRequest(request, categories, data.hiddenCategoryIds)
            val channels = channelsFor(provider.id, baseRequest.resolvedCategoryId)
            combine(channels, favoriteRepository.getFavorites(ContentType.LIVE)) { list, favorites ->
                val preferred = FavoriteChannelSelector(baseRequest)(list, list.filter { it.errorCount == 0 }, favorites)
                // Categories and request travel with the selection so publication uses the ones
                // that produced it.
                Triple(categories, baseRequest, buildGuideChannelSelection(preferred, favorites, baseRequest))
            }
        }.collectLatest { (categories, baseRequest, selection) ->
            publishGuideSelection(provider, categories, baseRequest, selection)
        }
    }

    internal suspend fun observeCombinedGuide(profileId: Long) {
        readStartupSelection()
        val anchorTime = windowAnchor()
        // A missing profile gives an empty name.
        val profileName = combinedM3uRepository.getProfile(profileId)?.name.orEmpty()
        // Read once, so this guide does not follow later level changes, and its categories get no
        // lock filtering.
        parentalControlLevel = preferencesRepository.parentalControlLevel.first()
        _uiState.update { it.copy(isLoading = baseGuideSnapshot.value == null, noDataReason = null, sourceKindName = "Combined M3U") }
        // Only ticks and the combined categories re-run it. The favourites-only preference and the
        // unlocked set are not inputs.
        combine(selectionTick, combinedM3uRepository.getCombinedCategories(profileId), ::Pair).flatMapLatest { (_, combined) ->
            val categories = combined.map { it.category }
            // The startup id is preferred over the requested one. With no match, the first
            // combined category is used; with none, the id is All Channels and the channel list is
            // empty.
            val chosen = combined.firstOrNull { it.category.id == (startupSelectionId ?: requestedCategoryId) } ?: combined.firstOrNull()
            val request = GuideBaseRequest(
                hiddenCategoryIds = emptySet(),
                favoritesOnly = false,
                resolvedCategoryId = chosen?.category?.id ?: ALL_CHANNELS_CATEGORY_ID,
                windowStart = anchorTime - WINDOW_BEFORE_MS,
                windowEnd = anchorTime + WINDOW_AFTER_MS
            )
            val channels = if (chosen == null) flowOf(emptyList()) else combinedM3uRepository.getCombinedChannels(profileId, chosen)
            combine(channels, favoriteRepository.getFavorites(ContentType.LIVE)) { list, favorites ->
                Triple(categories, request, selectGuideChannels(request, list, favorites))
            }
        }.collectLatest { (categories, request, selection) ->
            publishCombinedGuide(selection, profileName, categories, request)
        }
    }

    /** A combined profile's channels take their programmes from each member provider's guide. */
    internal suspend fun loadCombinedGuidePrograms(channels: List<Channel>, windowStart: Long, windowEnd: Long): Map<String, List<Program>> =
        channels.groupBy { it.providerId }.entries.fold(emptyMap()) { acc, (providerId, list) ->
            acc + runCatching {
                // The window goes from ms to seconds for the repository. A provider's failure
                // becomes an empty map, so the others still load. Later providers overwrite
                // earlier ones on equal keys.
                epgRepository.getResolvedProgramsForChannels(providerId, list.map { it.id }, windowStart / 1000, windowEnd / 1000)
            }.getOrDefault(emptyMap())
        }

    /**
     * For an Xtream provider, the channels still without programmes (those with a guide key, the
     * first few) get their schedule from the server's short EPG.
     */
    internal suspend fun fetchXtreamGuideFallback(
        provider: Provider,
        providerId: Long,
        channels: List<Channel>,
        existingProgramsByChannel: Map<String, List<Program>>,
        windowStartSeconds: Long,
        windowEndSeconds: Long
    ): Map<String, List<Program>> {
        // Only Xtream Codes providers use this; every other type gets an empty map.
        if (provider.type != ProviderType.XTREAM_CODES) return emptyMap()
        val missing = channels.filter { channel ->
            val key = channel.guideLookupKey()
            // Eligible channels have a guide key, a positive stream id and no programmes under
            // that key. distinctBy asks once per shared key, and at most 20 are asked.
            key != null && channel.streamId > 0 && existingProgramsByChannel[key].isNullOrEmpty()
        }.distinctBy { it.guideLookupKey() }.take(XTREAM_FALLBACK_CHANNELS)
        if (missing.isEmpty()) return emptyMap()
        // Maps each request back to its channel so results can be filed under the channel's guide
        // key.
        val requests = missing.associateBy { LiveStreamProgramRequest(it.streamId, it.epgChannelId) }
        val results = providerRepository.getProgramsForLiveStreams(providerId, requests.keys.toList(), limit = 0)
        // Not one schedule answered: the provider's guide is unreachable.
        (results.values.firstOrNull() as? Result.Error)?.takeIf { results.values.all { it is Result.Error } }?.let { error(it.message) }
        // Reached only if not every result was an error; the line above throws
        // IllegalStateException with the first error's message. The window returns to ms to match
        // programme times.
        val startMs = windowStartSeconds * 1000
        val endMs = windowEndSeconds * 1000
        return results.mapNotNull { (request, result) ->
            val key = requests[request]?.guideLookupKey() ?: return@mapNotNull null
            // Error results become empty lists. Programmes are kept only if they overlap the
            // window.
            val programs = (result as? Result.Success)?.data.orEmpty().filter { it.endTime > startMs && it.startTime < endMs }
            // Channels with nothing in the window are omitted from the map.
            if (programs.isEmpty()) null else key to programs
        }.toMap()
    }

    fun buildProviderArchiveSummary(provider: Provider): String = provider.archiveSummary()

    /** The guide of a combined profile: its source kind and status line stand where a provider's label and archive note go. */
    internal fun publishGuideSnapshot(
        providerId: Long,
        providerName: String,
        sourceKindName: String,
        statusMessage: String,
        categories: List<Category>,
        request: GuideBaseRequest,
        channelSelection: GuideChannelSelection,
        programs: Map<String, List<Program>>
    ) {
        // Only the first 60 channels are counted, and keyless channels are not. Of 50 distinct
        // keys, 8 with no programmes give missingChannels 8.
        val keys = channelSelection.channels.take(60).mapNotNull { it.guideLookupKey() }.distinct()
        publishGuideSnapshot(
            providerId = providerId,
            providerName = providerName,
            providerSourceLabel = sourceKindName,
            providerArchiveSummary = statusMessage,
            categories = categories,
            request = request,
            channelSelection = channelSelection,
            programLoadResult = GuideProgramsResult(programs, keys.count { programs[it].isNullOrEmpty() })
        )
    }

    internal fun publishGuideSnapshot(
        providerId: Long,
        providerName: String,
        providerSourceLabel: String,
        providerArchiveSummary: String,
        categories: List<Category>,
        request: GuideBaseRequest,
        channelSelection: GuideChannelSelection,
        programLoadResult: GuideProgramsResult
    ) {
        // Replacing the value re-triggers the presentation collector. The anchor is recovered as
        // windowStart + 1 h, which holds because every request builds windowStart as anchor −
        // WINDOW_BEFORE_MS.
        baseGuideSnapshot.value = GuideBaseSnapshot(
            currentProviderName = providerName,
            providerSourceLabel = providerSourceLabel,
            providerArchiveSummary = providerArchiveSummary,
            categories = categories,
            selectedCategoryId = request.resolvedCategoryId,
            parentalControlLevel = parentalControlLevel,
            showFavoritesOnly = request.favoritesOnly,
            favoriteChannelIds = channelSelection.favoriteChannelIds,
            channels = channelSelection.channels,
            programsByChannel = programLoadResult.programsByChannel,
            failedScheduleCount = programLoadResult.missingChannels,
            lastUpdatedAt = System.currentTimeMillis(),
            guideAnchorTime = request.windowStart + WINDOW_BEFORE_MS,
            guideWindowStart = request.windowStart,
            guideWindowEnd = request.windowEnd,
            errorMessage = programLoadResult.errorMessage
        )
    }

    /**
     * The suspending overload delegates to displaySnapshot, which receives the whole presentation
     * state.
     */
    internal suspend fun buildGuideDisplaySnapshot(baseSnapshot: GuideBaseSnapshot, presentation: GuidePresentationState): GuideDisplaySnapshot =
        displaySnapshot(baseSnapshot, presentation)

    /**
     * Search matches channel names and programme titles; scheduled-only keeps channels with
     * programmes; the mode keeps channels airing at the anchor time, or with catch-up.
     */
    internal fun buildGuideDisplaySnapshot(
        baseSnapshot: GuideBaseSnapshot,
        searchQuery: String,
        scheduledOnly: Boolean,
        channelMode: GuideChannelMode
    ): GuideDisplaySnapshot {
        val programs = baseSnapshot.programsByChannel
        fun programsOf(channel: Channel) = channel.guideLookupKey()?.let { programs[it] }.orEmpty()
        val anchor = baseSnapshot.guideAnchorTime
        // Every filter must pass. The search is case-insensitive containment in the name or any
        // programme title, and is applied to the query exactly as passed.
        val channels = baseSnapshot.channels.filter { channel ->
            val list = programsOf(channel)
            (searchQuery.isEmpty() || channel.name.contains(searchQuery, ignoreCase = true) ||
                list.any { it.title.contains(searchQuery, ignoreCase = true) }) &&
                (!scheduledOnly || list.isNotEmpty()) &&
                when (channelMode) {
                    GuideChannelMode.ALL -> true
                    // Start is inclusive, end exclusive. At a 12:00 anchor, 11:00–12:00 misses and
                    // 12:00–13:00 matches.
                    GuideChannelMode.ANCHORED -> list.any { anchor >= it.startTime && anchor < it.endTime }
                    // Archive mode checks only the channel's catch-up flag, not whether any
                    // programme is past.
                    GuideChannelMode.ARCHIVE -> channel.catchupEnabled
                }
        }
        // Measured over every programme in the snapshot, not only the filtered channels. Stale if
        // the last end is before now + 1 h: at 20:00, an end of 20:45 is stale and 21:30 is not.
        // No programmes means not stale.
        val lastEnd = programs.values.flatten().maxOfOrNull { it.endTime }
        // Both counts describe the filtered channels, so totalChannelCount shrinks with the search
        // and mode.
        return GuideDisplaySnapshot(
            channels = channels,
            programsByChannel = programs,
            totalChannelCount = channels.size,
            channelsWithSchedule = channels.count { programsOf(it).isNotEmpty() },
            isGuideStale = lastEnd != null && lastEnd < System.currentTimeMillis() + STALE_MARGIN_MS
        )
    }
}
