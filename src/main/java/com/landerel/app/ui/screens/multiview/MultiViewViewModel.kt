/*
 * Keeps the queued channels in MultiViewManager and what the screen draws in _uiState. The
 * collections started in init keep that state current with the presets and performance mode, the
 * replacement candidates, the active provider and, from Android 10 on, the thermal status.
 * Playback is always rebuilt whole: startPlayback stops every engine and starts the queued slots
 * up to the limit, each in its own job. slotInitVersion goes up on every stop; it is passed to
 * each startup job and checked by the error observers, so an earlier run's errors leave the state
 * alone. Sound then follows one rule over the engines: the pinned slot, else the focused one.
 */
package com.landerel.app.ui.screens.multiview

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.view.TextureView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.di.AuxiliaryPlayerEngine
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.player.PlayerEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Multi-view: the queued channels (kept by [MultiViewManager]), the saved presets, the performance
 * policy and, while it plays, one engine per slot with the sound on the focused or pinned slot.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class MultiViewViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val channelRepository: ChannelRepository,
    favoriteRepository: FavoriteRepository,
    playbackHistoryRepository: PlaybackHistoryRepository,
    providerRepository: ProviderRepository,
    private val preferencesRepository: PreferencesRepository,
    internal val multiViewManager: MultiViewManager,
    @AuxiliaryPlayerEngine internal val playerEngineProvider: Provider<PlayerEngine>
) : ViewModel() {
    /**
     * Every write goes through update with copy, so each collection and action replaces only its
     * own fields in the snapshot.
     */
    internal val _uiState = MutableStateFlow(MultiViewUiState())
    /**
     * This is the queue, not what plays: the slots in _uiState are rebuilt only by startPlayback.
     */
    val slotsFlow: StateFlow<List<Channel?>> = multiViewManager.slots

    /**
     * Worked out once, at construction. A low-RAM device gets LOW, which makes AUTO resolve to
     * CONSERVATIVE. Without an ActivityManager the tier is STANDARD.
     */
    internal val detectedTier =
        if (context.getSystemService(ActivityManager::class.java)?.isLowRamDevice == true) {
            MultiViewDeviceTier.LOW
        } else {
            MultiViewDeviceTier.STANDARD
        }
    /**
     * Starts at the full slot count and is reset to it by setPerformanceMode. startPlayback takes
     * the smaller of this and the provider's connection limit.
     */
    internal var runtimeActiveSlotLimit = MultiViewManager.SLOT_COUNT
    /**
     * Mirrors pinnedAudioSlotIndex in the UI state. While it is null, the sound follows the focus.
     */
    internal var pinnedAudioSlotIndex: Int? = null
    /**
     * On PowerManager's scale; 0 is THERMAL_STATUS_NONE.
     */
    internal var thermalStatus = 0
    /**
     * null means the provider sets no limit; startPlayback treats it as Int.MAX_VALUE.
     */
    internal var activeProviderConnectionLimit: Int? = null

    /**
     * The playback generation. stopPlayback raises it before anything else, and a run captures it
     * at its start, so work still pending from an earlier run no longer matches.
     */
    internal var slotInitVersion = 0L
    /**
     * Keyed by slot index. It holds only the current run's engines, and stopPlayback releases and
     * clears them.
     */
    internal val playerEngines = mutableMapOf<Int, PlayerEngine>()
    internal val slotStartupJobs = mutableMapOf<Int, Job>()
    /**
     * Unlike the engines, the views outlive stopPlayback, so the tile's view is still known when
     * the slot's engine starts again.
     */
    internal val slotVideoViews = mutableMapOf<Int, TextureView>()
    /**
     * At most one error observer per slot; observeSlotErrors cancels the old one before it starts
     * a new one.
     */
    private val slotErrorJobs = mutableMapOf<Int, Job>()

    init {
        viewModelScope.launch {
            // combine emits only once all four flows have emitted, so presets and the mode reach
            // the state together.
            combine(
                preferencesRepository.getMultiViewPreset(0),
                preferencesRepository.getMultiViewPreset(1),
                preferencesRepository.getMultiViewPreset(2),
                preferencesRepository.multiViewPerformanceMode,
                ::combinePresets
            ).collect(PresetStateCollector(this@MultiViewViewModel))
        }
        viewModelScope.launch {
            // flatMapLatest drops the old provider's favourites and history as soon as the
            // provider changes. With no active provider the candidates are an empty list.
            providerRepository.getActiveProvider().flatMapLatest { provider ->
                if (provider == null) {
                    flowOf(emptyList())
                } else {
                    combine(
                        favoriteRepository.getFavorites(ContentType.LIVE),
                        playbackHistoryRepository.getRecentlyWatchedByProvider(provider.id, 16),
                        ::combineReplacementCandidates
                    )
                }
            }.collect(ReplacementCandidatesCollector(this@MultiViewViewModel))
        }
        viewModelScope.launch {
            providerRepository.getActiveProvider().collect(ProviderConnectionCollector(this@MultiViewViewModel))
        }
        // The thermal listener API exists from Android 10. Below that, this collection never
        // starts and the thermal fields keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewModelScope.launch { thermalStatusFlow().collect(ThermalLevelCollector(this@MultiViewViewModel)) }
        }
    }

    /**
     * True if any slot holds the id; empty slots never match.
     */
    fun isQueued(channelId: Long): Boolean = multiViewManager.slots.value.any { it?.id == channelId }

    /**
     * Changes only the queue. replaceSlot and loadPreset call startPlayback themselves to make the
     * change play.
     */
    fun assignChannelToSlot(index: Int, channel: Channel) = multiViewManager.setSlot(index, channel)

    fun clearSlot(index: Int) = multiViewManager.setSlot(index, null)

    fun clearAll() = multiViewManager.clearAll()

    /** Slot [index]'s tile hands over its video view: the slot's engine draws on it, now or once it starts. */
    fun setSlotVideoView(index: Int, view: TextureView) {
        // put returns the previous view. The engine is given the view only when the view differs
        // by identity, so a tile that hands over the same view again causes no second
        // setVideoView. With no engine yet, the view only waits in the map.
        if (slotVideoViews.put(index, view) !== view) playerEngines[index]?.setVideoView(view)
    }

    /** The remote's focus is on slot [index]: its sound plays unless another slot's is pinned. */
    fun focusSlot(index: Int) {
        _uiState.update { it.copy(focusedSlotIndex = index) }
        // Runs after the state update; while a pin is set, the new focus changes nothing you hear.
        applyFocusAudio(index)
    }

    /** Pins the sound to slot [index], or lets it follow the focus again when it is pinned there. */
    fun togglePinnedAudio(index: Int) {
        // Example: pinned 2; toggling 2 gives null, so the sound follows focus again, and toggling
        // 1 moves the pin to 1.
        pinnedAudioSlotIndex = if (pinnedAudioSlotIndex == index) null else index
        _uiState.update { it.copy(pinnedAudioSlotIndex = pinnedAudioSlotIndex) }
        // Applied at once with the current focus, so the newly audible slot is unmuted without
        // waiting for a focus change.
        applyFocusAudio(_uiState.value.focusedSlotIndex)
    }

    fun replaceSlot(index: Int, channel: Channel) {
        assignChannelToSlot(index, channel)
        // Restarts every slot, not just this one, because startPlayback first stops all engines.
        startPlayback()
    }

    fun removeSlot(index: Int) {
        // The pin is dropped before the slot empties, so the sound falls back to the focus instead
        // of staying on a slot with no engine.
        if (pinnedAudioSlotIndex == index) togglePinnedAudio(index)
        clearSlot(index)
        startPlayback()
    }

    /** Saves the channels of the slots, in slot order, as preset [index]. */
    fun savePreset(index: Int) {
        // Empty slots are skipped, so gaps close up: [A, null, C, null] saves as [A, C] and loads
        // into slots 0 and 1.
        val channelIds = multiViewManager.slots.value.mapNotNull { it?.id }
        // The write is asynchronous, so savePreset returns before the preset is stored.
        viewModelScope.launch { preferencesRepository.setMultiViewPreset(index, channelIds) }
    }

    /** Puts the channels of preset [index] into the slots, from the first, and plays them. */
    fun loadPreset(index: Int) {
        viewModelScope.launch {
            // Reads the stored ids once rather than following later changes.
            val channelIds = preferencesRepository.getMultiViewPreset(index).first()
            // Channels are looked up by id so that the preset's order, not the repository's,
            // decides the slots.
            val channels = channelRepository.getChannelsByIds(channelIds).first().associateBy { it.id }
            // Cleared first, so slots beyond the preset's length end up empty.
            clearAll()
            // Ids whose channel no longer exists are dropped before the cap, so later channels
            // move up. forEachIndexed hands over (index, channel), the same shape as
            // assignChannelToSlot.
            channelIds.mapNotNull(channels::get).take(MultiViewManager.SLOT_COUNT).forEachIndexed(::assignChannelToSlot)
            startPlayback()
        }
    }

    /** Stores [mode]; once its policy is in force, the slots start again under its limit. */
    fun setPerformanceMode(mode: MultiViewPerformanceMode) {
        // Choosing the current mode again does nothing, not even a restart.
        if (mode == _uiState.value.performanceMode) return
        // Any lowered limit is dropped, so the new mode starts from the full count.
        runtimeActiveSlotLimit = MultiViewManager.SLOT_COUNT
        viewModelScope.launch {
            preferencesRepository.setMultiViewPerformanceMode(mode.name)
            // Suspends until the stored mode has come back through the preset collection into
            // _uiState, so the restart runs after that collection has seen the new mode.
            _uiState.first { it.performanceMode == mode }
            restartPlaybackIfActive()
        }
    }

    /** Plays the queued channels once the stored performance mode is known. */
    internal suspend fun startPlaybackWhenReady() {
        // presets is filled only by the preset collection, which emits once the stored presets and
        // mode have all arrived.
        _uiState.first { it.presets.isNotEmpty() }
        startPlayback()
    }

    /**
     * AUTO recurses at most once, since the inner call is never AUTO: a LOW tier gives
     * CONSERVATIVE (2 slots, 800 ms), a STANDARD tier gives BALANCED (4 slots, 400 ms). The other
     * modes ignore the tier.
     */
    internal fun resolvePolicy(mode: MultiViewPerformanceMode, tier: MultiViewDeviceTier): MultiViewPerformancePolicy =
        when (mode) {
            MultiViewPerformanceMode.AUTO ->
                resolvePolicy(if (tier == MultiViewDeviceTier.LOW) MultiViewPerformanceMode.CONSERVATIVE else MultiViewPerformanceMode.BALANCED, tier)
            MultiViewPerformanceMode.CONSERVATIVE -> MultiViewPerformancePolicy(maxActiveSlots = 2, startupDelayMs = 800L)
            MultiViewPerformanceMode.BALANCED -> MultiViewPerformancePolicy(maxActiveSlots = 4, startupDelayMs = 400L)
            MultiViewPerformanceMode.MAXIMUM -> MultiViewPerformancePolicy(maxActiveSlots = 4, startupDelayMs = 150L)
        }

    /** The policy's slot limit as the device heats up: one fewer when slightly warm, half when warm, one from hot on. */
    internal fun thermalSlotLimit(policy: MultiViewPerformancePolicy, status: Int): Int = when {
        // Checked from the highest status down, because when takes the first match. With 4 slots:
        // LIGHT gives 3, MODERATE 2, SEVERE and above 1. With 2 slots: LIGHT and MODERATE both
        // give 1. The floor of 1 covers 1 / 2 = 0 and 1 - 1 = 0.
        status >= PowerManager.THERMAL_STATUS_SEVERE -> 1
        status >= PowerManager.THERMAL_STATUS_MODERATE -> policy.maxActiveSlots / 2
        status >= PowerManager.THERMAL_STATUS_LIGHT -> policy.maxActiveSlots - 1
        else -> policy.maxActiveSlots
    }.coerceAtLeast(1)

    /**
     * Only one message, by priority: heat, then decoder trouble, then a lowered limit; null when
     * none applies. Example: limit 2 under a 4-slot policy, no errors, status NONE gives "Only 2
     * streams play at once."
     */
    internal fun buildTelemetryRecommendation(
        activeSlotLimit: Int,
        thermalStatus: Int,
        hasTrackMismatch: Boolean,
        mediaCodecErrorCount: Int,
        policy: MultiViewPerformancePolicy
    ): String? = when {
        thermalStatus >= PowerManager.THERMAL_STATUS_SEVERE -> "The device is running hot: play fewer streams."
        mediaCodecErrorCount > 0 || hasTrackMismatch -> "The decoders are struggling: try a more conservative mode."
        activeSlotLimit < policy.maxActiveSlots -> "Only $activeSlotLimit streams play at once."
        else -> null
    }

    /** Starts the slots again when multi-view is playing, for instance after the limits changed. */
    internal fun restartPlaybackIfActive() {
        // An engine or a startup job means a run is under way. With neither, the new limits apply
        // at the next startPlayback.
        if (playerEngines.isNotEmpty() || slotStartupJobs.isNotEmpty()) startPlayback()
    }

    /** Plays the queued channels, as many as the policy and the provider's connections allow. */
    internal fun startPlayback() {
        stopPlayback()
        // Read after stopPlayback has raised the version, so it is this run's generation.
        val initVersion = slotInitVersion
        // Example: limit 4 and a provider allowing 2 connections gives 2; with no provider limit
        // it stays 4.
        val limit = minOf(runtimeActiveSlotLimit, activeProviderConnectionLimit ?: Int.MAX_VALUE)
        // Every tile is built fresh, which also clears the errors and loading flags of the last
        // run.
        val slots = multiViewManager.slots.value.mapIndexed { index, channel ->
            MultiViewSlot(index = index, channel = channel, title = channel?.name.orEmpty())
        }
        // The first limit filled slots in index order start. Example: [A, null, C, D] with limit 2
        // starts {0, 2}, and D shows its title but gets no engine.
        val started = slots.filter { it.channel != null }.take(limit).map { it.index }.toSet()
        _uiState.update { state -> state.copy(slots = slots.map { it.copy(isLoading = it.index in started) }) }
        // Each job is stored by slot so the next stopPlayback can cancel it.
        slots.filter { it.index in started }.forEach { slot ->
            slotStartupJobs[slot.index] = viewModelScope.launch { runSlotStartup(slot.index, initVersion, slot) }
        }
    }

    /** Stops and frees every slot's engine. */
    internal fun stopPlayback() {
        // Raised before the cancels, so a coroutine that still gets to run sees the newer
        // generation.
        slotInitVersion++
        slotStartupJobs.values.forEach { it.cancel() }
        slotStartupJobs.clear()
        slotErrorJobs.values.forEach { it.cancel() }
        slotErrorJobs.clear()
        // Engines are released and dropped, but the video views stay for the next run.
        playerEngines.values.forEach { it.release() }
        playerEngines.clear()
    }

    internal fun observeSlotErrors(index: Int, engine: PlayerEngine, initVersion: Long) {
        // Replaces any earlier observer for this slot.
        slotErrorJobs.remove(index)?.cancel()
        slotErrorJobs[index] = viewModelScope.launch {
            // null on the error flow means no error. An error from an earlier generation's engine
            // is ignored, so it cannot mark the new run's tile.
            engine.error.filterNotNull().collect { error ->
                if (initVersion == slotInitVersion) {
                    updateSlot(index) { it.copy(isLoading = false, hasError = true, errorMessage = error.message) }
                }
            }
        }
    }

    internal fun updateSlot(index: Int, transform: (MultiViewSlot) -> MultiViewSlot) {
        // Slots are matched by their index field, not their list position. If no slot has that
        // index, nothing changes.
        _uiState.update { state -> state.copy(slots = state.slots.map { if (it.index == index) transform(it) else it }) }
    }

    /** Only the pinned slot, or else the focused one, is heard. */
    internal fun applyFocusAudio(focusedSlotIndex: Int) {
        // The pin wins over the focus. Only slots with an engine are touched, and if the audible
        // index has none, every engine is muted. Example: no pin, focus 1: slot 1 plays sound, the
        // rest are muted.
        val audible = pinnedAudioSlotIndex ?: focusedSlotIndex
        playerEngines.forEach { (index, engine) -> engine.setMuted(index != audible) }
    }

    /**
     * Turns PowerManager's listener into a flow. Collection ends with viewModelScope, and
     * awaitClose then unregisters the listener.
     */
    private fun thermalStatusFlow() = callbackFlow {
        val powerManager = context.getSystemService(PowerManager::class.java)!!
        val listener = PowerManager.OnThermalStatusChangedListener { status -> trySend(status) }
        powerManager.addThermalStatusListener(listener)
        // Sends the current status right after registering, so the collector has a value before
        // the first change.
        trySend(powerManager.currentThermalStatus)
        awaitClose { powerManager.removeThermalStatusListener(listener) }
    }

    override fun onCleared() {
        // viewModelScope cancels the collections by itself; the engines and their jobs still need
        // stopping and releasing here.
        stopPlayback()
    }
}
