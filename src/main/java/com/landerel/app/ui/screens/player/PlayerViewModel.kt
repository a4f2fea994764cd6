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
import com.landerel.domain.model.Result
import com.landerel.domain.model.StreamInfo
import com.landerel.domain.repository.ChannelRepository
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
    private val getCustomCategories: GetCustomCategories
) : ViewModel() {
    /** A failure found by probing the stream's address, with the recovery it calls for. */
    class PlaybackProbeFailure(val message: String, val recoveryType: PlayerRecoveryType)

    internal var preferredDecoderMode = DecoderMode.AUTO
    internal var hasRetriedWithSoftwareDecoder = false
    internal var lastObservedPlaybackState: PlaybackState? = null
    internal var zapBufferWatchdogJob: Job? = null
    internal var currentContentType = ContentType.LIVE
    /** The id of what plays now: the current channel while live TV plays. */
    internal val currentContentId: Long get() = currentChannelFlow.value?.id ?: -1L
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

    private var noticeJob: Job? = null

    init {
        viewModelScope.launch { preferencesRepository.playerDecoderMode.collect(DecoderModeCollector(this@PlayerViewModel)) }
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
        zapBufferWatchdogJob?.cancel()
        liveOverlayHideJob?.cancel()
        playerEngine.release()
    }

    private companion object {
        const val RECENT_CHANNEL_LIMIT = 12
    }
}
