/*
 * Builds the dashboard's state for whichever provider is active, as flows over the repositories
 * and preferences. The init block follows the active provider with transformLatest and hands each
 * result to UiStateCollector, while the screen reads uiState, the read-only view of _uiState. Each
 * observe or build method turns a provider id into one stream: favourites and recent history
 * become channels, in-progress history becomes continue-watching, promoted groups become named
 * channel lists, and the shelved channels feed a now-playing lookup that is paired with the
 * category shortcuts. The select, score and message helpers are plain functions over data already
 * loaded.
 */
package com.landerel.app.ui.screens.dashboard

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.BuildConfig
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.sync.SyncManager
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Program
import com.landerel.domain.model.Provider
import com.landerel.domain.model.Series
import com.landerel.domain.model.SyncState
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.EpgRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.repository.SeriesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/** Shelves and shortcuts show at most this many entries. */
internal const val SHELF_SIZE = 12
/**
 * Caps the live category shortcuts produced in buildLiveContext.
 */
private const val SHORTCUT_COUNT = 6

/**
 * flatMapLatest and transformLatest are experimental coroutine operators, which requires this
 * opt-in.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class DashboardViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val channelRepository: ChannelRepository,
    internal val movieRepository: MovieRepository,
    internal val seriesRepository: SeriesRepository,
    internal val syncManager: SyncManager,
    private val providerRepository: ProviderRepository,
    private val favoriteRepository: FavoriteRepository,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
    private val epgRepository: EpgRepository,
    private val preferencesRepository: PreferencesRepository
) : ViewModel() {
    /**
     * Starts from DashboardUiState defaults, with isLoading true and every list empty.
     */
    internal val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    init {
        // Runs in viewModelScope, so the whole pipeline is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            // transformLatest cancels the block still running for the previous provider as soon as
            // a new active provider arrives, so only the newest provider's pipeline keeps running.
            providerRepository.getActiveProvider()
                .transformLatest { provider -> ProviderFlatMapLatest(this@DashboardViewModel)(this, provider) }
                .collect(UiStateCollector(this@DashboardViewModel))
        }
    }

    /** The first twelve ungrouped live favorites, in their order. */
    fun observeFavoriteChannels(providerId: Long): Flow<List<Channel>> =
        FavoriteChannelIdsFlow(favoriteRepository.getFavorites(ContentType.LIVE))
            .transformLatest { ids -> FavoriteChannelsTransform(this@DashboardViewModel)(this, ids) }
            .map { channels -> channels.filter { it.providerId == providerId } }

    /** The twelve live channels watched last, newest first. */
    fun observeRecentChannels(providerId: Long): Flow<List<Channel>> =
        RecentChannelIdsFlow(playbackHistoryRepository.getRecentlyWatchedByProvider(providerId, SHELF_SIZE * 4))
            .transformLatest { ids -> RecentChannelsTransform(this@DashboardViewModel)(this, ids) }

    /** Movies and episodes left part-way, last watched first. */
    fun observeContinueWatching(providerId: Long): Flow<List<PlaybackHistory>> =
        playbackHistoryRepository.getInProgressByProvider(providerId).map { history ->
            history.filter { it.contentType != ContentType.LIVE }.sortedWith(LastWatchedDescending()).take(SHELF_SIZE)
        }

    /** Each live group promoted to Home, by name, with its channels of this provider in the group's order. */
    fun observePromotedGroups(providerId: Long): Flow<List<Pair<String, List<Channel>>>> =
        combine(favoriteRepository.getGroups(ContentType.LIVE), preferencesRepository.promotedLiveGroupIds) { groups, promoted ->
            groups.filter { it.id in promoted }
        }.flatMapLatest { groups ->
            if (groups.isEmpty()) flowOf(emptyList()) else combine(groups.map { group ->
                favoriteRepository.getFavoritesByGroup(group.id)
                    .flatMapLatest { favorites -> loadChannelsByOrderedIds(favorites.map { it.contentId }) }
                    .map { channels -> group.name to channels.filter { it.providerId == providerId } }
            }) { it.toList() }
        }

    /**
     * With no ids, emits a single empty list without querying the repository. Otherwise the query
     * result and the requested id order are both passed to ChannelsByOrderedIdsFlow.
     */
    fun loadChannelsByOrderedIds(ids: List<Long>): Flow<List<Channel>> =
        if (ids.isEmpty()) flowOf(emptyList()) else ChannelsByOrderedIdsFlow(channelRepository.getChannelsByIds(ids), ids)

    /**
     * Drops hidden titles, sorts with MovieFreshnessComparator and keeps the first twelve.
     * ::shouldHideVodFromHome resolves to the Movie overload because of the list's element type.
     */
    fun selectRecentMovies(movies: List<Movie>): List<Movie> =
        movies.filterNot(::shouldHideVodFromHome).sortedWith(MovieFreshnessComparator(this)).take(SHELF_SIZE)

    fun selectRecentSeries(series: List<Series>): List<Series> =
        series.filterNot(::shouldHideVodFromHome).sortedWith(SeriesFreshnessComparator(this)).take(SHELF_SIZE)

    /** Adult and user-protected titles stay off the dashboard whatever the parental level. */
    fun shouldHideVodFromHome(movie: Movie): Boolean = movie.isAdult || movie.isUserProtected

    fun shouldHideVodFromHome(series: Series): Boolean = series.isAdult || series.isUserProtected

    /** The release date as yyyymmdd (a bare year counts as its first day); 0 when unknown. */
    fun movieFreshnessScore(movie: Movie): Long {
        // The year is read only when releaseDate is null. Separators are stripped, so "2021-07-15"
        // becomes "20210715".
        val digits = (movie.releaseDate ?: movie.year).orEmpty().filter(Char::isDigit)
        return when {
            // With eight or more digits, the first eight become the number, for example 20210715.
            // Any extra digits, such as a time, are cut off.
            digits.length >= 8 -> digits.take(8).toLong()
            // With four to seven digits, the first four are scaled to yyyy0000, so "1999" gives
            // 19990000 and sorts before any full date in that year.
            digits.length >= 4 -> digits.take(4).toLong() * 10_000
            else -> 0L
        }
    }

    /**
     * Series are ranked by their stored lastModified value, with no date parsing.
     */
    fun seriesFreshnessScore(series: Series): Long = series.lastModified

    /** Now playing on the shelved channels, and the promoted, then largest, live categories. */
    fun buildLiveContext(providerId: Long): Flow<LiveContext> {
        // Favourites come first in a + b, so distinctBy keeps the favourite copy of a channel that
        // is also recent.
        val shelved = combine(observeFavoriteChannels(providerId), observeRecentChannels(providerId)) { a, b ->
            (a + b).distinctBy { it.id }
        }
        // flatMapLatest restarts the now-playing query each time the shelved channels change and
        // drops the previous query.
        val nowPlaying = shelved.flatMapLatest { channels ->
            val epgIds = channels.mapNotNull { it.epgChannelId }.distinct()
            // When no shelved channel has an EPG id, no query runs and every lookup finds nothing.
            if (epgIds.isEmpty()) {
                flowOf(emptyMap())
            } else {
                // Programmes keyed by EPG id are re-keyed by channel id. A channel without an EPG
                // id, or missing from the result, maps to null. Channels sharing an EPG id all get
                // its programme.
                epgRepository.getNowPlayingForChannels(providerId, epgIds).map { byEpgId ->
                    channels.associate { channel -> channel.id to channel.epgChannelId?.let { byEpgId[it] } }
                }
            }
        }
        // Virtual categories and ids of zero or below are never offered. The rest are ordered by
        // the nested comparators and cut to six.
        val shortcuts = combine(
            channelRepository.getCategories(providerId),
            preferencesRepository.promotedLiveGroupIds
        ) { categories, promoted ->
            categories.filter { !it.isVirtual && it.id > 0 }
                .sortedWith(CategoryCountComparator(PromotedGroupComparator(promoted)))
                .take(SHORTCUT_COUNT)
                .map { DashboardLiveShortcut(it.id, it.name, it.count) }
        }
        // combine waits until now-playing and shortcuts have each emitted once, then emits again
        // whenever either one changes.
        return combine(nowPlaying, shortcuts) { byChannelId: Map<Long, Program?>, list -> LiveContext(byChannelId, list) }
    }

    /** The version of a downloaded update newer than this build, while it waits to be installed. */
    fun observeUpdateNotice(): Flow<String?> =
        preferencesRepository.downloadedAppUpdateVersionName.map { name ->
            name?.takeIf { it.isNotBlank() && it != BuildConfig.VERSION_NAME }
        }

    /** A sync that ended with warnings says so; a running or clean one shows nothing. */
    fun syncErrorMessage(provider: Provider, syncState: SyncState?): String? =
        (syncState as? SyncState.Partial)?.message

    /** While a sync runs over a dashboard that already has content, its progress shows as a notice. */
    fun liveRefreshMessage(current: DashboardUiState, syncState: SyncState?): String? =
        (syncState as? SyncState.Syncing)?.message?.takeIf { current.liveChannelCount > 0 }

    /** Opens the package installer on the downloaded release. */
    fun installDownloadedUpdate() {
        viewModelScope.launch {
            // Each step returns without a message when something is missing: no stored download
            // id, no DownloadManager service, or no file for that id.
            val downloadId = preferencesRepository.appUpdateDownloadId.first() ?: return@launch
            val downloads = appContext.getSystemService(DownloadManager::class.java) ?: return@launch
            val uri = downloads.getUriForDownloadedFile(downloadId) ?: return@launch
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required.
            // The read grant lets the installer open the content URI of the downloaded package.
            appContext.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        }
    }
}

/**
 * A null program keeps the channel's existing currentProgram rather than clearing it; copy returns
 * a new channel and leaves the receiver unchanged.
 */
internal fun Channel.toPreview(program: Program?): Channel = copy(currentProgram = program ?: currentProgram)
