/*
 * Drives the settings screen. The init block starts one coroutine per data source (providers,
 * profiles, categories, diagnostics, preferences, recordings, update and speed-test state), and
 * each folds its emissions into the single SettingsUiState flow the screen observes. Flows that
 * depend on the active provider go through flatMapLatest, so a provider switch cancels the old
 * subscription. Most user actions only launch a preference or repository write and let the
 * observing flows bring the change back. Sync, backup, restore and the speed test also write a
 * status message directly. Syncs are serialised through syncingProviderId and speed tests through
 * speedTest.isRunning.
 */
package com.landerel.app.ui.screens.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.BuildConfig
import com.landerel.app.update.GitHubReleaseChecker
import com.landerel.app.R
import com.landerel.app.ui.model.LiveTvChannelMode
import com.landerel.app.ui.model.LiveTvQuickFilterVisibilityMode
import com.landerel.app.ui.model.VodViewMode
import com.landerel.data.manager.BackupManager
import com.landerel.data.manager.RecordingManagerImpl
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.sync.SyncManager
import com.landerel.data.sync.SyncMetadataRepository
import com.landerel.data.sync.SyncRepairSection
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Result
import com.landerel.domain.model.SyncState
import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.ContentType
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.CombinedM3uRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.repository.SeriesRepository
import com.landerel.domain.usecase.GetCustomCategories
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Category id of "All Channels" in the guide's category list. */
internal const val ALL_CHANNELS_CATEGORY_ID = -1_000_000L

/** The content types whose categories settings manages. */
private val MANAGED_TYPES = listOf(ContentType.LIVE, ContentType.MOVIE, ContentType.SERIES)

/**
 * Several members are internal rather than private, and the collector objects created in init
 * receive this view model itself, so they share its state with other helpers in the package.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val preferencesRepository: PreferencesRepository,
    internal val channelRepository: ChannelRepository,
    internal val combinedM3uRepository: CombinedM3uRepository,
    internal val getCustomCategories: GetCustomCategories,
    private val providerRepository: ProviderRepository,
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository,
    private val syncMetadataRepository: SyncMetadataRepository,
    private val syncManager: SyncManager,
    private val recordingManager: RecordingManagerImpl,
    private val gitHubReleaseChecker: GitHubReleaseChecker,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
    private val backupManager: BackupManager,
    private val speedTestRunner: InternetSpeedTestRunner
) : ViewModel() {
    // This is the one mutable copy of the screen state. Every writer goes through update, which
    // applies its change atomically, so the many launched coroutines don't lose each other's
    // changes.
    internal val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    // Shares _uiState with the update helper, so update-check results land in the same state as
    // everything else.
    internal val appUpdateActions = AppUpdateActions(preferencesRepository, _uiState, gitHubReleaseChecker)

    /** The categories offered as the guide's default, for the active live source. */
    val guideDefaultCategoryOptions: StateFlow<List<Category>> =
        preferencesRepository.activeLiveSource
            .transformLatest { source -> GuideDefaultCategoryOptionsTransform(this@SettingsViewModel).transform(this, source) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** How the movie and series libraries are laid out. */
    val vodViewMode: StateFlow<VodViewMode> = preferencesRepository.vodViewMode.map(VodViewMode::fromStorage)
        .stateIn(viewModelScope, SharingStarted.Eagerly, VodViewMode.MODERN)

    // Only writes the preference; nothing in the state is changed here.
    fun setGuideDefaultCategory(categoryId: Long) {
        viewModelScope.launch { preferencesRepository.setGuideDefaultCategoryId(categoryId) }
    }

    // Each source gets its own coroutine in viewModelScope, so all of them stop when the view
    // model is cleared. Until a source first emits, its fields keep their SettingsUiState
    // defaults.
    init {
        // Feeds the two provider-dependent pipelines below; each of them treats a null id as no
        // active provider.
        val providerId = ProviderIdFlow(providerRepository.getActiveProvider())
        viewModelScope.launch { providerRepository.getProviders().collect(ProvidersCollector(this@SettingsViewModel)) }
        viewModelScope.launch { combinedM3uRepository.getProfiles().collect(ProfilesCollector(this@SettingsViewModel)) }
        viewModelScope.launch {
            preferencesRepository.activeLiveSource.collect(ActiveLiveSourceCollector(this@SettingsViewModel))
        }
        viewModelScope.launch {
            // With no active provider the categories become an empty list. When the id changes,
            // flatMapLatest drops the old provider's category flows.
            providerId.flatMapLatest { id -> if (id == null) flowOf(emptyList()) else categoriesOf(id) }
                .collect(CategoriesCollector(this@SettingsViewModel))
        }
        viewModelScope.launch {
            providerId.flatMapLatest { id ->
                if (id == null) {
                    // With no provider this emits, at once, no sort modes and no hidden
                    // categories.
                    flowOf(CategoryManagementSnapshot(emptyMap(), emptyList()))
                } else {
                    // First emits once the sort modes of all three managed types, the categories
                    // and the hidden ids of all three types have each emitted. It emits again on
                    // any change, handing the latest three values to combineCategoryManagement.
                    combine(
                        combine(MANAGED_TYPES.map { type ->
                            preferencesRepository.getCategorySortMode(id, type).map { type to it }
                        }) { it.toMap() },
                        categoriesOf(id),
                        combine(MANAGED_TYPES.map { type ->
                            preferencesRepository.getHiddenCategoryIds(id, type).map { type to it }
                        }) { it.toMap() },
                        ::combineCategoryManagement
                    )
                }
            }.collect(CategoryManagementSnapshotCollector(this@SettingsViewModel))
        }
        viewModelScope.launch {
            // Rebuilds the per-provider diagnostics whenever the provider list changes.
            providerRepository.getProviders().flatMapLatest { providers ->
                // combine over no flows never emits, so no providers is an empty map at once.
                if (providers.isEmpty()) {
                    flowOf(emptyMap())
                } else {
                    // Gets one mapped flow per provider, each built from that provider's sync
                    // metadata, the provider itself and the application.
                    ProviderDiagnosticsCombinedFlow(
                        providers.map { provider ->
                            ProviderDiagnosticsMappedFlow(
                                syncMetadataRepository.observeMetadata(provider.id),
                                provider,
                                appContext as Application
                            )
                        }.toTypedArray()
                    )
                }
            }.collect(DiagnosticsCollector(this@SettingsViewModel))
        }
        viewModelScope.launch {
            // The typed combine takes at most five flows, so language and auto-check are paired
            // first and then destructured in the lambda. A change to any of the six preferences
            // yields a new SettingsPreferenceSnapshot.
            combine(
                preferencesRepository.liveTvCategoryFilters,
                preferencesRepository.parentalControlLevel,
                preferencesRepository.hasParentalPin,
                preferencesRepository.isIncognitoMode,
                combine(preferencesRepository.appLanguage, preferencesRepository.autoCheckAppUpdates, ::Pair)
            ) { filters, level, hasPin, incognito, (language, autoCheck) ->
                SettingsPreferenceSnapshot(filters, level, hasPin, incognito, language, autoCheck)
            }.collect(PreferenceSnapshotCollector(this@SettingsViewModel))
        }
        viewModelScope.launch { recordingManager.recordingItems.collect(RecordingsCollector(this@SettingsViewModel)) }
        viewModelScope.launch { recordingManager.storageState.collect(RecordingStorageCollector(this@SettingsViewModel)) }
        // Pairs the auto-check switch with the last check time, so the collector sees both
        // whenever either one changes.
        viewModelScope.launch {
            combine(
                preferencesRepository.autoCheckAppUpdates,
                preferencesRepository.lastAppUpdateCheckTimestamp,
                AutoCheckAndLastChecked
            ).collect(AutoCheckCollector(this@SettingsViewModel))
        }
        // Publishes any cached release once at start, deciding newness through a reference to
        // isRemoteVersionNewer.
        viewModelScope.launch { appUpdateActions.publishCachedRelease(IsRemoteVersionNewerReference(this@SettingsViewModel)) }
        viewModelScope.launch { gitHubReleaseChecker.observeDownloadState().collect(DownloadStateCollector(this@SettingsViewModel)) }
        // The stored values carry no running flag, so each emission keeps the current isRunning
        // and a result stored mid-test cannot end the running state. The two caps are paired first
        // because of the five-flow limit.
        viewModelScope.launch {
            combine(
                preferencesRepository.lastSpeedTestMegabits,
                preferencesRepository.lastSpeedTestTransport,
                preferencesRepository.lastSpeedTestRecommendedHeight,
                preferencesRepository.lastSpeedTestEstimated,
                combine(preferencesRepository.playerWifiMaxVideoHeight, preferencesRepository.playerEthernetMaxVideoHeight, ::Pair)
            ) { megabits, transport, height, estimated, (wifiCap, ethernetCap) ->
                SpeedTestUiState(megabits, transport, height, estimated, wifiCap, ethernetCap)
            }.collect { stored -> _uiState.update { it.copy(speedTest = stored.copy(isRunning = it.speedTest.isRunning)) } }
        }
    }

    // Lists live categories first, then movies, then series. combine waits for all three
    // repositories before the first list, and a change in any one of them rebuilds the whole list.
    private fun categoriesOf(providerId: Long): Flow<List<Category>> = combine(
        channelRepository.getCategories(providerId),
        movieRepository.getCategories(providerId),
        seriesRepository.getCategories(providerId)
    ) { live, movies, series -> live + movies + series }

    /** Makes the provider the active one, and its channels the live source. */
    fun connectProvider(providerId: Long) {
        // Sets the active provider before switching the live source to it; doing both in one
        // coroutine keeps that order.
        viewModelScope.launch {
            providerRepository.setActiveProvider(providerId)
            preferencesRepository.setActiveLiveSource(ActiveLiveSource.ProviderSource(providerId))
        }
    }

    /** A whole sync of the provider; progress and the outcome show as the status. */
    fun syncProvider(providerId: Long, forceFullSync: Boolean) {
        // Maps the outcome to the status. A full success clears it, a partial success shows its
        // warnings one per line, an error shows its message, and Loading shows nothing.
        runSync(providerId) {
            when (val result = syncManager.syncStoredProvider(providerId, forceFullSync)) {
                is Result.Success -> if (result.data.partial) result.data.warnings.joinToString("\n") else null
                is Result.Error -> result.message
                Result.Loading -> null
            }
        }
    }

    /** Syncs again only the given sections (the Retry EPG / Movies / Series actions). */
    fun repairSections(providerId: Long, sections: List<SyncRepairSection>) {
        // Progress messages go to the status while the repair runs. The final value is the
        // warnings of a SyncState.Partial result, or else null, which runSync then writes over the
        // last progress message.
        runSync(providerId) {
            (syncManager.repairSections(providerId, sections) { message -> _uiState.update { it.copy(status = message) } }
                as? SyncState.Partial)?.warnings?.joinToString("\n")
        }
    }

    // Runs one sync at a time: while syncingProviderId is set, further calls return without doing
    // anything, even for another provider.
    private fun runSync(providerId: Long, sync: suspend () -> String?) {
        if (_uiState.value.syncingProviderId != null) return
        // Marks the provider and clears the old status before launching, so a call that arrives
        // before the coroutine starts already meets the guard.
        _uiState.update { it.copy(syncingProviderId = providerId, status = null) }
        viewModelScope.launch {
            val message = sync()
            // Frees the guard and shows the sync's message, or clears the status when the sync
            // returned null.
            _uiState.update { it.copy(syncingProviderId = null, status = message) }
        }
    }

    fun stopRecording(runId: Long) {
        viewModelScope.launch { recordingManager.stopRecording(runId) }
    }

    fun setParentalControlLevel(level: Int) {
        viewModelScope.launch { preferencesRepository.setParentalControlLevel(level) }
    }

    fun unhideCategory(category: Category) {
        // Reads the active provider from the providers already in the state; if none is marked
        // active, nothing is unhidden.
        val providerId = _uiState.value.providers.firstOrNull { it.isActive }?.id ?: return
        viewModelScope.launch { preferencesRepository.setCategoryHidden(providerId, category.type, category.id, false) }
    }

    // Stores the mode's storage value, which vodViewMode maps back through fromStorage.
    fun setVodViewMode(mode: VodViewMode) {
        viewModelScope.launch { preferencesRepository.setVodViewMode(mode.storageValue) }
    }

    /** Sorts the active provider's categories of [type]. */
    fun setCategorySortMode(type: ContentType, mode: CategorySortMode) {
        // Same rule as unhideCategory: with no active provider in the state, the call is ignored.
        val providerId = _uiState.value.providers.firstOrNull { it.isActive }?.id ?: return
        viewModelScope.launch { preferencesRepository.setCategorySortMode(providerId, type, mode) }
    }

    fun setAutoCheckAppUpdates(enabled: Boolean) {
        viewModelScope.launch { preferencesRepository.setAutoCheckAppUpdates(enabled) }
    }

    /** Empties the playback history (continue watching, recent channels) and the recent data of the settings. */
    fun clearHistory() {
        // Clears the playback history, then the recent data, one after the other in the same
        // coroutine.
        viewModelScope.launch {
            playbackHistoryRepository.clearAll()
            preferencesRepository.clearAllRecentData()
        }
    }

    fun backup() {
        viewModelScope.launch {
            val items = backupManager.backup()
            // The count returned by backup fills the item-count message.
            _uiState.update { it.copy(status = appContext.getString(R.string.settings_backup_item_count, items)) }
        }
    }

    fun restoreBackup() {
        viewModelScope.launch {
            // restore reports success as a Boolean; a failure reuses the setup screen's
            // import-failed message.
            val message = if (backupManager.restore()) R.string.settings_backup_restore else R.string.setup_file_import_failed
            _uiState.update { it.copy(status = appContext.getString(message)) }
        }
    }

    /** Measures the download of the active provider's first channel and stores the result; the status tells how it went. */
    fun runSpeedTest() {
        // A second call while a test runs is ignored. isRunning is set before launching, so the
        // guard holds at once.
        if (_uiState.value.speedTest.isRunning) return
        _uiState.update { it.copy(speedTest = it.speedTest.copy(isRunning = true)) }
        viewModelScope.launch {
            // Takes the first channel of the active provider's current channel list. With no
            // active provider, or an empty list, channel stays null.
            val channel = providerRepository.getActiveProvider().first()
                ?.let { provider -> channelRepository.getChannels(provider.id).first().firstOrNull() }
            // Only a successful stream lookup yields a URL. Any other result, or no channel,
            // leaves it null, and the test is reported as failed without being run.
            val url = ((channel?.let { channelRepository.getStreamInfo(it) }) as? Result.Success)?.data?.url
            val result = url?.let { speedTestRunner.run(it) }
            if (result != null) {
                // Stores only a measured result, with the current time; estimated = false marks it
                // as measured.
                preferencesRepository.setLastSpeedTestResult(
                    result.megabitsPerSecond, System.currentTimeMillis(), result.transport, result.recommendedMaxHeight, estimated = false
                )
            }
            val status = if (result == null) {
                appContext.getString(R.string.settings_speed_test_failed)
            } else {
                appContext.getString(R.string.settings_speed_test_complete, "%.1f".format(result.megabitsPerSecond))
            }
            // Clears isRunning in the same update that posts the status.
            _uiState.update { it.copy(status = status, speedTest = it.speedTest.copy(isRunning = false)) }
        }
    }

    /** Caps the video height on Wi-Fi, or on Ethernet; null lifts the cap. */
    fun setQualityCap(ethernet: Boolean, maxHeight: Int?) {
        viewModelScope.launch {
            if (ethernet) preferencesRepository.setPlayerEthernetMaxVideoHeight(maxHeight)
            else preferencesRepository.setPlayerWifiMaxVideoHeight(maxHeight)
        }
    }

    /** Sets the Wi-Fi or the Ethernet quality cap to the last speed test's recommendation. */
    fun applySpeedTestRecommendation(ethernet: Boolean) {
        val height = _uiState.value.speedTest.recommendedMaxHeight ?: return
        setQualityCap(ethernet, height)
        // The status is posted at once, while the cap is written in its own coroutine; with a
        // height of 720 the message gets 720p.
        val message = if (ethernet) R.string.settings_speed_test_ethernet_applied else R.string.settings_speed_test_wifi_applied
        _uiState.update { it.copy(status = appContext.getString(message, "${height}p")) }
    }

    fun removeLiveTvCategoryFilter(filter: String) {
        viewModelScope.launch { preferencesRepository.removeLiveTvCategoryFilter(filter) }
    }

    fun checkForUpdates() {
        // Runs a manual check through the shared update helper, with userInitiated set to true.
        appUpdateActions.checkForAppUpdates(viewModelScope, userInitiated = true, isRemoteVersionNewer = IsRemoteVersionNewerReference(this))
    }

    /** Downloads the cached release's package; its progress shows through the download state. */
    fun downloadUpdate() {
        // Only starts the download; the download-state collector in init brings its progress into
        // the state.
        viewModelScope.launch { gitHubReleaseChecker.downloadLatestRelease() }
    }

    fun addLiveTvCategoryFilter(filter: String) {
        // The new filter reaches the state through the preference snapshot collector, not from
        // here.
        viewModelScope.launch { addLiveTvCategoryFilterAction(filter) }
    }

    fun setLiveTvChannelMode(mode: LiveTvChannelMode) {
        viewModelScope.launch { preferencesRepository.setLiveTvChannelMode(mode.storageValue) }
    }

    fun setLiveTvQuickFilterVisibility(mode: LiveTvQuickFilterVisibilityMode) {
        viewModelScope.launch { preferencesRepository.setLiveTvQuickFilterVisibility(mode.storageValue) }
    }

    /**
     * Favorites and the custom groups, then All Channels, then the provider's visible categories.
     */
    fun buildGuideDefaultCategoryOptions(
        providerCategories: List<Category>,
        customCategories: List<Category>
    ): List<Category> =
        customCategories +
            Category(id = ALL_CHANNELS_CATEGORY_ID, name = "All Channels", type = ContentType.LIVE) +
            providerCategories.filter { it.id != ALL_CHANNELS_CATEGORY_ID }

    /**
     * A release is newer when its version code is higher; without a code, its dotted name is
     * compared part by part with the installed one.
     */
    fun isRemoteVersionNewer(versionCode: Int?, versionName: String): Boolean {
        // A remote version code decides alone: remote 42 against installed 41 is newer, and equal
        // codes are not.
        if (versionCode != null) return versionCode > BuildConfig.VERSION_CODE
        // Otherwise the names are compared numerically part by part, so 1.10 is newer than 1.9.
        val remote = versionParts(versionName)
        val local = versionParts(BuildConfig.VERSION_NAME)
        // Missing parts count as 0, so 1.2 and 1.2.0 are equal; the first part that differs
        // decides.
        for (i in 0 until maxOf(remote.size, local.size)) {
            val diff = remote.getOrElse(i) { 0 } - local.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }

    // Trims spaces and a leading v, then keeps each part's leading digits: v2.3b becomes [2, 3],
    // and a part without leading digits counts as 0.
    private fun versionParts(name: String): List<Int> =
        name.trim().removePrefix("v").split('.').map { part -> part.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
}
