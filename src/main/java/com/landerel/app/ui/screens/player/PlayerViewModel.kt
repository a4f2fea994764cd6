package com.landerel.app.ui.screens.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.di.MainPlayerEngine
import com.landerel.data.manager.RecordingManagerImpl
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ChannelNumberingMode
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.DecoderMode
import com.landerel.domain.model.RecordingItem
import com.landerel.domain.model.Episode
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Program
import com.landerel.domain.model.Result
import com.landerel.domain.model.Season
import com.landerel.domain.model.StreamInfo
import com.landerel.data.remote.xtream.XtreamStreamUrlResolver
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.EpgRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.SeriesRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.usecase.GetCustomCategories
import com.landerel.player.PlaybackState
import com.landerel.player.PlayerEngine
import com.landerel.player.PlayerError
import com.landerel.player.PlayerRetryStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The view model of the player: it follows the engine's state, errors and retries, the player
 * preferences, the channel list being zapped through and the recordings, and keeps notices and
 * diagnostics for the screen.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class PlayerViewModel @Inject constructor(
    internal val channelRepository: ChannelRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val playbackHistoryRepository: PlaybackHistoryRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val okHttpClient: OkHttpClient,
    @MainPlayerEngine internal val playerEngine: PlayerEngine,
    internal val recordingManager: RecordingManagerImpl,
    private val getCustomCategories: GetCustomCategories,
    internal val movieRepository: MovieRepository,
    internal val seriesRepository: SeriesRepository,
    internal val epgRepository: EpgRepository,
    internal val streamUrlResolver: XtreamStreamUrlResolver
) : ViewModel() {
    /** A failure found by probing the stream's address, with the recovery it calls for. */
    class PlaybackProbeFailure(val message: String, val recoveryType: PlayerRecoveryType)

    internal var preferredDecoderMode = DecoderMode.AUTO
    internal var hasRetriedWithSoftwareDecoder = false
    internal var lastObservedPlaybackState: PlaybackState? = null
    internal var zapBufferWatchdogJob: Job? = null
    internal var currentContentType = ContentType.LIVE
    /** The id of what plays now: the current channel while live TV plays. */
    internal val currentContentId: Long get() = currentChannelFlow.value?.id ?: currentHistory?.contentId ?: -1L
    internal var currentStreamUrl: String? = null
    internal var channelNumberingMode = ChannelNumberingMode.GROUP
    internal var channelList: List<Channel> = emptyList()
    internal var currentChannelIndex = -1
    internal var currentRecordingRunId: Long? = null
    internal var isMuted = false

    internal var playerControlsTimeoutMs = 5_000L
    internal var liveOverlayTimeoutMs = 5_000L
    internal var playerNoticeTimeoutMs = 5_000L
    internal var diagnosticsTimeoutMs = 10_000L

    internal val _playerDiagnostics = MutableStateFlow(PlayerDiagnostics())
    internal val _playerNotice = MutableStateFlow<PlayerNotice?>(null)
    internal val _aspectRatio = MutableStateFlow(AspectRatio.FIT)
    internal val _recordingItems = MutableStateFlow<List<RecordingItem>>(emptyList())
    internal val _currentChannelRecording = MutableStateFlow<RecordingItem?>(null)
    internal val _lastVisitedCategory = MutableStateFlow<Category?>(null)
    internal val _liveOverlayVisible = MutableStateFlow(false)
    internal var liveOverlayHideJob: Job? = null
    internal val availableCategoriesFlow = MutableStateFlow<List<Category>>(emptyList())
    internal val currentChannelFlow = MutableStateFlow<Channel?>(null)
    internal val currentChannelFlowList = MutableStateFlow<List<Channel>>(emptyList())
    internal val displayChannelNumberFlow = MutableStateFlow(0)
    internal val recentChannelsFlow = MutableStateFlow<List<Channel>>(emptyList())

    /** The history entry of the movie or episode playing, written when it starts and when it closes. */
    internal var currentHistory: PlaybackHistory? = null
    internal val _title = MutableStateFlow("")
    /** Whether the stream now loaded has reached READY: it plays. */
    internal val _streamStarted = MutableStateFlow(false)
    internal val _resumePrompt = MutableStateFlow(ResumePromptState())
    internal val _seekPreview = MutableStateFlow(SeekPreviewState())
    internal val _seasons = MutableStateFlow<List<Season>>(emptyList())
    /** The current channel's programmes from the one airing now on, by start time. */
    internal val _programmes = MutableStateFlow<List<Program>>(emptyList())
    internal val audioTracks = playerEngine.audioTracks.mapAudioTracks().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    internal val subtitleTracks = playerEngine.subtitleTracks.mapSubtitleTracks().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    internal val videoQualities = playerEngine.videoQualities.mapVideoQualities().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private var playlistJob: Job? = null

    private var noticeJob: Job? = null

    init {
        viewModelScope.launch { preferencesRepository.playerDecoderMode.collect(DecoderModeCollector(this@PlayerViewModel)) }
        viewModelScope.launch { preferencesRepository.playerMediaSessionEnabled.collect(MediaSessionEnabledCollector(playerEngine)) }
        viewModelScope.launch {
            combine(
                preferencesRepository.playerSubtitleTextScale,
                preferencesRepository.playerSubtitleTextColor,
                preferencesRepository.playerSubtitleBackgroundColor,
                SubtitleStyleTransform()::invoke
            ).collect(PlayerEngineSubtitleStyleCollector(playerEngine))
        }
        viewModelScope.launch {
            combine(
                preferencesRepository.playerControlsTimeoutSeconds,
                preferencesRepository.playerLiveOverlayTimeoutSeconds,
                preferencesRepository.playerNoticeTimeoutSeconds,
                preferencesRepository.playerDiagnosticsTimeoutSeconds,
                UiTimeoutsTransform()::invoke
            ).collect(UiTimeoutsCollector(this@PlayerViewModel))
        }
        viewModelScope.launch { playerEngine.playbackState.collect(PlaybackStateCollector(this@PlayerViewModel)) }
        viewModelScope.launch { playerEngine.error.collect(PlaybackErrorCollector(this@PlayerViewModel)) }
        viewModelScope.launch { playerEngine.retryStatus.collect(RetryStatusCollector(this@PlayerViewModel)) }
        viewModelScope.launch { recordingManager.recordingItems.collect(RecordingItemsCollector(this@PlayerViewModel)) }
        viewModelScope.launch {
            currentChannelFlow.filterNotNull().map { it.id }.distinctUntilChanged()
                .flatMapLatest { preferencesRepository.getAspectRatioForChannel(it) }
                .collect(PrepareAspectRatioCollector(this@PlayerViewModel))
        }
        viewModelScope.launch {
            currentChannelFlow.filterNotNull().distinctUntilChanged { a, b -> a.id == b.id }.flatMapLatest { channel ->
                val now = System.currentTimeMillis() / 1000
                epgRepository.getProgramsForChannel(channel.providerId, channel.epgChannelId.orEmpty(), now - 6 * 3600, now + 12 * 3600)
            }.collect { programmes ->
                val now = System.currentTimeMillis()
                _programmes.value = programmes.filter { it.endTime > now }.sortedWith(ProgramStartTimeAscending())
            }
        }
        // The category browser and the recent-channels strip follow the provider of the channel.
        val providerIds = currentChannelFlow.filterNotNull().map { it.providerId }.distinctUntilChanged()
        viewModelScope.launch {
            providerIds.flatMapLatest { providerId ->
                combine(
                    channelRepository.getCategories(providerId),
                    getCustomCategories(ContentType.LIVE),
                    preferencesRepository.getLastLiveCategoryId(providerId),
                    LastVisitedCategoryCombiner()::combine
                )
            }.collect(LastVisitedCategoryCollector(this@PlayerViewModel))
        }
        viewModelScope.launch {
            providerIds.flatMapLatest { providerId ->
                combine(
                    RecentContentIdsFlow(playbackHistoryRepository.getRecentlyWatchedByProvider(providerId, RECENT_CHANNEL_LIMIT))
                        .transformLatest { ids -> emitRecentChannelsFor(this@PlayerViewModel, ids) },
                    preferencesRepository.liveChannelNumberingMode,
                    ::pairWithNumberingMode
                )
            }.collect(RecentChannelsCollector(this@PlayerViewModel))
        }
    }

    /**
     * Follows the channels to zap through: a provider category, or the recent (-998), favourite
     * (-999) or custom group (negative id) lists. Suspends while it follows them.
     */
    internal suspend fun loadPlaylist(isVirtual: Boolean, categoryId: Long, providerId: Long, initialChannelId: Long) =
        LoadPlaylistBlock(this, isVirtual, categoryId, providerId, initialChannelId).load()

    /**
     * Plays what the player route names: a live channel with the playlist of the category or group
     * it was opened from (suspending while it follows that list), a movie, or a series episode.
     * With [archiveStart] (epoch ms) the channel's recording of the programme from then to [archiveEnd] plays instead.
     */
    internal suspend fun open(
        contentType: ContentType, contentId: Long, categoryId: Long, isVirtual: Boolean, seriesId: Long,
        archiveStart: Long = 0L, archiveEnd: Long = 0L
    ) {
        currentContentType = contentType
        when (contentType) {
            ContentType.LIVE -> {
                val channel = channelRepository.getChannelsByIds(listOf(contentId)).first().firstOrNull()
                    ?: return showNotice("Channel not found")
                if (archiveStart > 0) return playArchive(channel, archiveStart, archiveEnd)
                playChannel(channel)
                selectPlaylist(if (categoryId == 0L) channel.categoryId ?: 0L else categoryId, isVirtual || categoryId < 0, channel.id)
            }
            ContentType.MOVIE -> {
                val movie = movieRepository.getMoviesByIds(listOf(contentId)).first().firstOrNull()
                    ?: return showNotice("Movie not found")
                val url = streamUrlResolver.resolve(movie.providerId, ContentType.MOVIE, movie.streamId, movie.containerExtension)?.url
                playVod(PlaybackHistory(movie.id, ContentType.MOVIE, movie.providerId, movie.name), url ?: movie.streamUrl)
            }
            else -> {
                val series = (seriesRepository.getSeriesDetails(seriesId) as? Result.Success)?.data
                    ?: return showNotice("Series not found")
                _seasons.value = series.seasons
                series.seasons.flatMap { it.episodes }.firstOrNull { it.id == contentId }?.let { playEpisode(series.id, series.providerId, it) }
            }
        }
    }

    /** Follows the channels of [categoryId] (a virtual group when [isVirtual]) as the playlist. */
    internal fun selectPlaylist(categoryId: Long, isVirtual: Boolean, initialChannelId: Long = -1L) {
        val providerId = currentChannelFlow.value?.providerId ?: return
        playlistJob?.cancel()
        playlistJob = viewModelScope.launch { loadPlaylist(isVirtual, categoryId, providerId, initialChannelId) }
    }

    internal fun playChannel(channel: Channel) {
        currentChannelFlow.value = channel.sanitizedForPlayer()
        currentChannelIndex = channelList.indexOfFirst { it.id == channel.id }
        if (currentChannelIndex >= 0) displayChannelNumberFlow.value = resolveChannelNumber(this, channel, currentChannelIndex)
        _title.value = channel.name
        refreshCurrentChannelRecording()
        onLiveOverlayInteraction()
        viewModelScope.launch {
            when (val info = channelRepository.getStreamInfo(channel)) {
                is Result.Success -> start(info.data, autoplay = true)
                is Result.Error -> showNotice(info.message)
                Result.Loading -> Unit
            }
            val stored = playbackHistoryRepository.getPlaybackHistory(channel.providerId, ContentType.LIVE, channel.id)
            playbackHistoryRepository.recordPlayback(
                PlaybackHistory(channel.id, ContentType.LIVE, channel.providerId, channel.name,
                    lastWatchedAt = System.currentTimeMillis(), watchCount = (stored?.watchCount ?: 0) + 1)
            )
        }
    }

    /** Up and down on the remote: the next or previous channel of the playlist, round the ends. */
    internal fun zap(step: Int) {
        val size = channelList.size
        if (size == 0) return
        playChannel(channelList[((currentChannelIndex.coerceAtLeast(0) + step) % size + size) % size])
    }

    internal suspend fun playEpisode(seriesId: Long, providerId: Long, episode: Episode) {
        currentContentType = ContentType.SERIES_EPISODE
        val url = streamUrlResolver.resolve(providerId, ContentType.SERIES_EPISODE, episode.id, episode.containerExtension)?.url
        playVod(
            PlaybackHistory(episode.id, ContentType.SERIES_EPISODE, providerId, episode.title, seriesId = seriesId,
                seasonNumber = episode.seasonNumber, episodeNumber = episode.episodeNumber),
            url ?: episode.streamUrl
        )
    }

    /** A movie or episode: offered to resume where it was left, else played from the start. */
    private suspend fun playVod(entry: PlaybackHistory, url: String) {
        saveVodPosition()
        val stored = playbackHistoryRepository.getPlaybackHistory(entry.providerId, entry.contentType, entry.contentId)
        val resumeAt = stored?.resumePositionMs?.takeIf { it > 0 && (stored.totalDurationMs <= 0 || it < stored.totalDurationMs * 95 / 100) }
        currentHistory = entry.copy(
            resumePositionMs = stored?.resumePositionMs ?: 0, totalDurationMs = stored?.totalDurationMs ?: 0,
            lastWatchedAt = System.currentTimeMillis(), watchCount = (stored?.watchCount ?: 0) + 1
        ).also { playbackHistoryRepository.recordPlayback(it) }
        _title.value = entry.title
        _resumePrompt.value = ResumePromptState(resumeAt != null, resumeAt ?: 0, entry.title)
        if (url.isBlank()) return showNotice("No stream address for ${entry.title}")
        start(StreamInfo(url, entry.title), autoplay = resumeAt == null)
    }

    internal fun start(info: StreamInfo, autoplay: Boolean) {
        currentStreamUrl = info.url
        _streamStarted.value = false
        hasRetriedWithSoftwareDecoder = false
        playerEngine.setDecoderMode(preferredDecoderMode)
        playerEngine.prepare(info)
        if (autoplay) playerEngine.play()
    }

    /** The resume prompt's answers: back to the stored position, or from the start. */
    internal fun resumePlayback(fromStart: Boolean) {
        if (!fromStart) playerEngine.seekTo(_resumePrompt.value.positionMs)
        _resumePrompt.value = ResumePromptState()
        playerEngine.play()
    }

    /** Left and right in a movie or episode: the preview shows where the jump lands, then it seeks. */
    internal fun seekBy(deltaMs: Long) {
        val base = if (_seekPreview.value.visible) _seekPreview.value.positionMs else playerEngine.positionMs
        val duration = playerEngine.durationMs
        val target = (base + deltaMs).coerceIn(0L, if (duration > 0) duration else Long.MAX_VALUE)
        _seekPreview.value = SeekPreviewState(visible = true, positionMs = target, title = _title.value)
        playerEngine.seekTo(target)
    }

    internal fun hideSeekPreview() {
        _seekPreview.value = SeekPreviewState()
    }

    /** Keeps where the movie or episode stands, for resume and for continue watching. */
    private suspend fun saveVodPosition() {
        val entry = currentHistory ?: return
        val position = playerEngine.positionMs
        if (position <= 0) return
        currentHistory = entry.copy(resumePositionMs = position, totalDurationMs = playerEngine.durationMs, lastWatchedAt = System.currentTimeMillis())
            .also { playbackHistoryRepository.recordPlayback(it) }
    }

    internal fun updateDecoderMode(mode: DecoderMode) {
        _playerDiagnostics.update { it.copy(decoderMode = mode.name) }
    }

    /**
     * A failed stream is probed for a rejected or missing source. When the source answers, the
     * stream is tried once more with software decoders before the error is shown.
     */
    internal fun handlePlaybackError(error: PlayerError) {
        viewModelScope.launch {
            val url = currentStreamUrl
            val failure = url?.let {
                withContext(Dispatchers.IO) { runCatching { PlaybackUrlProbe(it, this@PlayerViewModel).probe() }.getOrNull() }
            }
            if (failure == null && url != null && !hasRetriedWithSoftwareDecoder && preferredDecoderMode != DecoderMode.SOFTWARE) {
                hasRetriedWithSoftwareDecoder = true
                playerEngine.setDecoderMode(DecoderMode.SOFTWARE)
                updateDecoderMode(DecoderMode.SOFTWARE)
                playerEngine.prepare(StreamInfo(url, currentChannelFlow.value?.name))
                playerEngine.play()
                return@launch
            }
            showNotice(failure?.message ?: error.message)
        }
    }

    internal fun showRetryNotice(status: PlayerRetryStatus) {
        showNotice("Connection lost, retrying (attempt ${status.attempt})", isRetry = true)
    }

    internal fun showNotice(message: String, isRetry: Boolean = false) {
        _playerNotice.value = PlayerNotice(message, isRetry)
        noticeJob?.cancel()
        noticeJob = viewModelScope.launch { PlayerNoticeClearer(playerNoticeTimeoutMs, this@PlayerViewModel, message).clear() }
    }

    fun dismissPlayerNotice() {
        noticeJob?.cancel()
        _playerNotice.value = null
    }

    internal fun dismissRecoveredNoticeIfPresent() {
        if (_playerNotice.value?.isRetry == true) dismissPlayerNotice()
    }

    fun toggleMute() {
        isMuted = !isMuted
        playerEngine.setMuted(isMuted)
    }

    /** Live streams have no end; a finished movie or episode leaves its last frame. */
    internal fun handlePlaybackEnded() {
        if (currentContentType == ContentType.LIVE) showNotice("The stream has ended.")
    }

    internal fun logRepositoryFailure(action: String, result: Result<*>) {
        if (result is Result.Error) android.util.Log.w("PlayerViewModel", "$action failed: ${result.message}", result.exception)
    }

    internal fun refreshCurrentChannelRecording(items: List<RecordingItem> = _recordingItems.value) {
        val channelId = currentChannelFlow.value?.id
        _currentChannelRecording.value = items.firstOrNull { it.channelId == channelId && it.status == "RECORDING" }
    }

    internal fun onPlayerScreenDisposed() {
        // Written even though the view model may be cleared right after the screen goes.
        val saving = viewModelScope.launch(NonCancellable) { saveVodPosition() }
        saving.invokeOnCompletion { android.os.Handler(android.os.Looper.getMainLooper()).post { playerEngine.release() } }
        playlistJob?.cancel()
        zapBufferWatchdogJob?.cancel()
        liveOverlayHideJob?.cancel()
    }

    private companion object {
        const val RECENT_CHANNEL_LIMIT = 12
    }
}
