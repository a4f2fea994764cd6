/*
 * Keeps the app's settings in one Preferences DataStore and exposes each setting as a Flow built
 * over the store's data flow, alongside suspend setters that change it. Every exposed flow is
 * created once but is cold, so each collector opens its own subscription and gets one value per
 * stored snapshot. All writes pass through edit, which runs each DataStore transaction on a
 * single-task IO lane and suspends the caller until it commits. Per-channel aspect ratios also
 * touch a Room DAO, and the parental PIN is stored as a salted SHA-256 hash that settings backup
 * and restore handle apart from the other keys.
 */
package com.landerel.data.preferences

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.landerel.data.local.dao.ChannelPreferenceDao
import com.landerel.data.local.entity.ChannelPreferenceEntity
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.ChannelNumberingMode
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.DecoderMode
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext

/**
 * A top-level delegate, so every access through any Context yields the same DataStore for the file
 * named settings; the library does not allow two active DataStores on one file.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * The app's settings, kept in one Preferences DataStore; per-channel settings live in Room.
 */
@Singleton
class PreferencesRepository @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val channelPreferenceDao: ChannelPreferenceDao,
) {
    // The string names are what is written to disk and what the settings backup uses as map keys,
    // so renaming one leaves the old value unreachable. The key type matters too: reading a stored
    // value through a key of another type fails with a ClassCastException.
    internal object PreferencesKeys {
        val ACTIVE_LIVE_SOURCE_ID = longPreferencesKey("active_live_source_id")
        val ACTIVE_LIVE_SOURCE_TYPE = stringPreferencesKey("active_live_source_type")
        val APP_LANGUAGE = stringPreferencesKey("app_language")
        val APP_UPDATE_DOWNLOADED_VERSION_NAME = stringPreferencesKey("app_update_downloaded_version_name")
        val APP_UPDATE_DOWNLOAD_ID = longPreferencesKey("app_update_download_id")
        val APP_UPDATE_DOWNLOAD_URL = stringPreferencesKey("app_update_download_url")
        val APP_UPDATE_LATEST_VERSION_CODE = intPreferencesKey("app_update_latest_version_code")
        val APP_UPDATE_LATEST_VERSION_NAME = stringPreferencesKey("app_update_latest_version_name")
        val APP_UPDATE_PUBLISHED_AT = stringPreferencesKey("app_update_published_at")
        val APP_UPDATE_RELEASE_NOTES = stringPreferencesKey("app_update_release_notes")
        val APP_UPDATE_RELEASE_URL = stringPreferencesKey("app_update_release_url")
        val AUTO_CHECK_APP_UPDATES = booleanPreferencesKey("auto_check_app_updates")
        val DEFAULT_CATEGORY_ID = longPreferencesKey("default_category_id")
        val DEFAULT_VIEW_MODE = stringPreferencesKey("default_view_mode")
        val GUIDE_ANCHOR_TIME = longPreferencesKey("guide_anchor_time")
        val GUIDE_CHANNEL_MODE = stringPreferencesKey("guide_channel_mode")
        val GUIDE_DEFAULT_CATEGORY_ID = longPreferencesKey("guide_default_category_id")
        val GUIDE_DENSITY = stringPreferencesKey("guide_density")
        /**
         * This and the next flag are Int keys, not Boolean; their collectors count only 1 as on,
         * and setGuideScheduledOnly writes 1 or 0.
         */
        val GUIDE_FAVORITES_ONLY = intPreferencesKey("guide_favorites_only")
        val GUIDE_SCHEDULED_ONLY = intPreferencesKey("guide_scheduled_only")
        val IS_INCOGNITO_MODE = booleanPreferencesKey("is_incognito_mode")
        val LAST_ACTIVE_PROVIDER_ID = longPreferencesKey("last_active_provider_id")
        val LAST_APP_UPDATE_CHECK_TIMESTAMP = longPreferencesKey("last_app_update_check_timestamp")
        val LAST_SPEED_TEST_ESTIMATED = booleanPreferencesKey("last_speed_test_estimated")
        /**
         * Stored as a string although lastSpeedTestMegabits is exposed as Double?; playback speed
         * and subtitle text scale likewise use string keys behind Float flows.
         */
        val LAST_SPEED_TEST_MEGABITS = stringPreferencesKey("last_speed_test_megabits")
        val LAST_SPEED_TEST_RECOMMENDED_HEIGHT = intPreferencesKey("last_speed_test_recommended_height")
        val LAST_SPEED_TEST_TIMESTAMP = longPreferencesKey("last_speed_test_timestamp")
        val LAST_SPEED_TEST_TRANSPORT = stringPreferencesKey("last_speed_test_transport")
        // The plain PIN that builds before the hash stored; only read to verify and removed.
        val LEGACY_PARENTAL_PIN = stringPreferencesKey("parental_pin")
        val LIVE_CHANNEL_NUMBERING_MODE = stringPreferencesKey("live_channel_numbering_mode")
        val LIVE_TV_CATEGORY_FILTERS = stringPreferencesKey("live_tv_category_filters")
        val LIVE_TV_CHANNEL_MODE = stringPreferencesKey("live_tv_channel_mode")
        val LIVE_TV_QUICK_FILTER_VISIBILITY = stringPreferencesKey("live_tv_quick_filter_visibility")
        val MULTIVIEW_PERFORMANCE_MODE = stringPreferencesKey("multiview_performance_mode")
        val PARENTAL_CONTROL_LEVEL = intPreferencesKey("parental_control_level")
        val PARENTAL_PIN_HASH = stringPreferencesKey("parental_pin_hash")
        val PARENTAL_PIN_SALT = stringPreferencesKey("parental_pin_salt")
        val PLAYER_CONTROLS_TIMEOUT_SECONDS = intPreferencesKey("player_controls_timeout_seconds")
        val PLAYER_DECODER_MODE = stringPreferencesKey("player_decoder_mode")
        val PLAYER_DIAGNOSTICS_TIMEOUT_SECONDS = intPreferencesKey("player_diagnostics_timeout_seconds")
        val PLAYER_ETHERNET_MAX_VIDEO_HEIGHT = intPreferencesKey("player_ethernet_max_video_height")
        val PLAYER_LIVE_OVERLAY_TIMEOUT_SECONDS = intPreferencesKey("player_live_overlay_timeout_seconds")
        val PLAYER_MEDIA_SESSION_ENABLED = booleanPreferencesKey("player_media_session_enabled")
        val PLAYER_MUTED = booleanPreferencesKey("player_muted")
        val PLAYER_NOTICE_TIMEOUT_SECONDS = intPreferencesKey("player_notice_timeout_seconds")
        val PLAYER_PLAYBACK_SPEED = stringPreferencesKey("player_playback_speed")
        val PLAYER_SUBTITLE_BACKGROUND_COLOR = intPreferencesKey("player_subtitle_background_color")
        val PLAYER_SUBTITLE_TEXT_COLOR = intPreferencesKey("player_subtitle_text_color")
        val PLAYER_SUBTITLE_TEXT_SCALE = stringPreferencesKey("player_subtitle_text_scale")
        val PLAYER_WIFI_MAX_VIDEO_HEIGHT = intPreferencesKey("player_wifi_max_video_height")
        val PREFERRED_AUDIO_LANGUAGE = stringPreferencesKey("preferred_audio_language")
        val PREVENT_STANDBY_DURING_PLAYBACK = booleanPreferencesKey("prevent_standby_during_playback")
        val PROMOTED_LIVE_GROUP_IDS = stringPreferencesKey("promoted_live_group_ids")
        val RECENT_SEARCH_QUERIES = stringPreferencesKey("recent_search_queries")
        val SHOW_LIVE_SOURCE_SWITCHER = booleanPreferencesKey("show_live_source_switcher")
        val VOD_VIEW_MODE = stringPreferencesKey("vod_view_mode")
        val XTREAM_BASE64_TEXT_COMPATIBILITY = booleanPreferencesKey("xtream_base64_text_compatibility")
        val XTREAM_TEXT_CLASSIFICATION = booleanPreferencesKey("xtream_text_classification")
        val XTREAM_TEXT_IMPORT_GENERATION = longPreferencesKey("xtream_text_import_generation")

        // Keys per provider, category list, channel or slot.
        fun hiddenCategoryIds(providerId: Long, contentType: ContentType) =
            stringPreferencesKey("hidden_category_ids_${providerId}_${contentType.name}")
        /**
         * Like the other per-provider keys, the name joins the provider id and ContentType.name,
         * so provider 7 gives pinned_category_ids_7_ followed by the constant's name; renaming an
         * enum constant points at a new, empty key.
         */
        fun pinnedCategoryIds(providerId: Long, contentType: ContentType) =
            stringPreferencesKey("pinned_category_ids_${providerId}_${contentType.name}")
        fun categorySortMode(providerId: Long, contentType: ContentType) =
            stringPreferencesKey("category_sort_mode_${providerId}_${contentType.name}")
        /**
         * Keyed by provider alone, so each provider has one last live category regardless of
         * content type.
         */
        fun lastLiveCategoryId(providerId: Long) = longPreferencesKey("last_live_category_id_$providerId")
        /**
         * Read only while Room holds no ratio for the channel, and removed by
         * setAspectRatioForChannel.
         */
        fun aspectRatio(channelId: Long) = stringPreferencesKey("aspect_ratio_$channelId")
        /**
         * No range check: any Int, negative ones included, gives its own key.
         */
        fun multiViewPreset(index: Int) = stringPreferencesKey("multiview_preset_$index")
        /**
         * Holds, per provider, the generation that markXtreamTextImportApplied last recorded, next
         * to the global one kept in XTREAM_TEXT_IMPORT_GENERATION.
         */
        fun xtreamTextImportApplied(providerId: Long) =
            longPreferencesKey("xtream_text_import_applied_generation_$providerId")
    }

    // A getter rather than a stored field, so it can be used by the flow properties below during
    // construction; it returns the same store's data each time.
    private val data: Flow<Preferences> get() = context.dataStore.data

    /**
     * DataStore runs the transform on its caller's dispatcher: off the main thread, no edit waits on it.
     * One lane, so edits reach the store in the order they were made (two quick choices keep the last).
     */
    private suspend fun edit(transform: suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit) {
        // DataStore.edit commits the whole transform atomically and returns only after the write
        // is persisted; if the transform or the write throws, nothing is stored and the exception
        // reaches the caller of the setter.
        withContext(editLane) { context.dataStore.edit(transform) }
    }

    // limitedParallelism(1) gives a view of Dispatchers.IO that runs at most one task at a time
    // while borrowing IO's threads. It is initialized during construction, before any setter can
    // call edit.
    private val editLane = Dispatchers.IO.limitedParallelism(1)

    // Live TV source and layout
    val activeLiveSource: Flow<ActiveLiveSource?> = ActiveLiveSourceFlow(data)
    // Every flow from here on wraps the same data flow, so each emits again on any settings
    // change, even one to an unrelated key.
    val lastActiveProviderId: Flow<Long?> = LastActiveProviderIdFlow(data)
    val showLiveSourceSwitcher: Flow<Boolean> = ShowLiveSourceSwitcherFlow(data)
    val liveTvChannelMode: Flow<String?> = LiveTvChannelModeFlow(data)
    val liveTvQuickFilterVisibility: Flow<String?> = LiveTvQuickFilterVisibilityFlow(data)
    // Unlike most flows here it also receives the repository itself, not only the data flow.
    val liveTvCategoryFilters: Flow<List<String>> = CategoryFiltersFlow(data, this)
    val liveChannelNumberingMode: Flow<ChannelNumberingMode> = ChannelNumberingModeFlow(data)
    val promotedLiveGroupIds: Flow<Set<Long>> = PromotedLiveGroupIdsFlow(data)
    val defaultCategoryId: Flow<Long?> = DefaultCategoryIdFlow(data)
    val defaultViewMode: Flow<String?> = DefaultViewModeFlow(data)
    val vodViewMode: Flow<String?> = VodViewModeFlow(data)
    val recentSearchQueries: Flow<List<String>> = RecentSearchQueriesFlow(data)
    val appLanguage: Flow<String> = AppLanguageFlow(data)
    val isIncognitoMode: Flow<Boolean> = IncognitoModeFlow(data)
    val useXtreamTextClassification: Flow<Boolean> = XtreamTextClassificationFlow(data)
    val multiViewPerformanceMode: Flow<String?> = MultiViewPerformanceModeFlow(data)

    // Guide
    val guideDensity: Flow<String?> = GuideDensityFlow(data)
    val guideChannelMode: Flow<String?> = GuideChannelModeFlow(data)
    val guideDefaultCategoryId: Flow<Long?> = GuideDefaultCategoryIdFlow(data)
    val guideFavoritesOnly: Flow<Boolean> = GuideFavoritesOnlyFlow(data)
    val guideScheduledOnly: Flow<Boolean> = GuideScheduledOnlyFlow(data)
    val guideAnchorTime: Flow<Long?> = GuideAnchorTimeFlow(data)

    // Parental control
    val hasParentalPin: Flow<Boolean> = HasParentalPinFlow(data, this)
    val parentalControlLevel: Flow<Int> = ParentalControlLevelFlow(data)

    // Player
    val playerDecoderMode: Flow<DecoderMode> = DecoderModeFlow(data)
    val playerControlsTimeoutSeconds: Flow<Int> = ControlsTimeoutFlow(data)
    val playerLiveOverlayTimeoutSeconds: Flow<Int> = LiveOverlayTimeoutFlow(data)
    val playerNoticeTimeoutSeconds: Flow<Int> = NoticeTimeoutFlow(data)
    val playerDiagnosticsTimeoutSeconds: Flow<Int> = DiagnosticsTimeoutFlow(data)
    val playerPlaybackSpeed: Flow<Float> = PlaybackSpeedFlow(data)
    // Reads straight through map: an unset key gives false, and each snapshot emits, even when the
    // value has not changed.
    val playerMediaSessionEnabled: Flow<Boolean> = data.map { it[PreferencesKeys.PLAYER_MEDIA_SESSION_ENABLED] ?: false }
    val playerSubtitleTextScale: Flow<Float> = SubtitleTextScaleFlow(data)
    val playerSubtitleTextColor: Flow<Int> = SubtitleTextColorFlow(data)
    val playerSubtitleBackgroundColor: Flow<Int> = SubtitleBackgroundColorFlow(data)
    val playerWifiMaxVideoHeight: Flow<Int?> = WifiMaxVideoHeightFlow(data)
    val playerEthernetMaxVideoHeight: Flow<Int?> = EthernetMaxVideoHeightFlow(data)
    val preferredAudioLanguage: Flow<String> = PreferredAudioLanguageFlow(data)
    val preventStandbyDuringPlayback: Flow<Boolean> = PreventStandbyFlow(data)

    // Speed test
    val lastSpeedTestMegabits: Flow<Double?> = LastSpeedTestMegabitsFlow(data)
    val lastSpeedTestTimestamp: Flow<Long?> = LastSpeedTestTimestampFlow(data)
    val lastSpeedTestTransport: Flow<String?> = LastSpeedTestTransportFlow(data)
    val lastSpeedTestRecommendedHeight: Flow<Int?> = RecommendedHeightFlow(data)
    val lastSpeedTestEstimated: Flow<Boolean> = SpeedTestEstimatedFlow(data)

    // App update
    val autoCheckAppUpdates: Flow<Boolean> = AutoCheckAppUpdatesFlow(data)
    val lastAppUpdateCheckTimestamp: Flow<Long?> = LastAppUpdateCheckFlow(data)
    val appUpdateLatestVersionName: Flow<String?> = AppUpdateLatestVersionNameFlow(data)
    val appUpdateLatestVersionCode: Flow<Int?> = AppUpdateLatestVersionCodeFlow(data)
    val appUpdateReleaseUrl: Flow<String?> = AppUpdateReleaseUrlFlow(data)
    val appUpdateDownloadUrl: Flow<String?> = AppUpdateDownloadUrlFlow(data)
    val appUpdateReleaseNotes: Flow<String> = AppUpdateReleaseNotesFlow(data)
    val appUpdatePublishedAt: Flow<String?> = AppUpdatePublishedAtFlow(data)
    val appUpdateDownloadId: Flow<Long?> = AppUpdateDownloadIdFlow(data)
    val downloadedAppUpdateVersionName: Flow<String?> = DownloadedAppUpdateVersionNameFlow(data)

    // Each call builds a new flow and key; nothing is cached, so two calls with the same arguments
    // give separate flows over the same stored key.
    fun getHiddenCategoryIds(providerId: Long, contentType: ContentType): Flow<Set<Long>> =
        HiddenCategoryIdsFlow(data, PreferencesKeys.hiddenCategoryIds(providerId, contentType))

    fun getPinnedCategoryIds(providerId: Long, contentType: ContentType): Flow<Set<Long>> =
        PinnedCategoryIdsFlow(data, PreferencesKeys.pinnedCategoryIds(providerId, contentType))

    fun getCategorySortMode(providerId: Long, contentType: ContentType): Flow<CategorySortMode> =
        CategorySortModeFlow(data, PreferencesKeys.categorySortMode(providerId, contentType))

    fun getLastLiveCategoryId(providerId: Long): Flow<Long?> =
        LastLiveCategoryIdFlow(data, PreferencesKeys.lastLiveCategoryId(providerId))

    fun getMultiViewPreset(index: Int): Flow<List<Long>> =
        MultiViewPresetFlow(data, PreferencesKeys.multiViewPreset(index))

    /** The ratio saved in Room; while there is none, the legacy per-channel DataStore key. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getAspectRatioForChannel(channelId: Long): Flow<String?> =
        channelPreferenceDao.getAspectRatio(channelId).transformLatest { persisted ->
            emitAspectRatioForChannel(persisted, channelId, this@PreferencesRepository)
        }

    // Room is written first so the new ratio is in place before the older key is dropped; if the
    // DataStore edit then fails, reads still find the ratio in Room.
    suspend fun setAspectRatioForChannel(channelId: Long, aspectRatio: String) {
        channelPreferenceDao.upsert(ChannelPreferenceEntity(channelId, aspectRatio))
        edit { ClearLegacyAspectRatio(PreferencesKeys.aspectRatio(channelId))(it) }
    }

    // Live TV source and layout
    suspend fun setActiveLiveSource(source: ActiveLiveSource?) = edit { SetActiveLiveSource(source)(it) }

    // Overwrites the previous value; only a single provider id is kept.
    suspend fun setLastActiveProviderId(providerId: Long) =
        edit { it[PreferencesKeys.LAST_ACTIVE_PROVIDER_ID] = providerId }

    suspend fun setLastLiveCategoryId(providerId: Long, categoryId: Long) =
        edit { it[PreferencesKeys.lastLiveCategoryId(providerId)] = categoryId }

    // The two-argument call inside the lambda resolves to a different function than this
    // one-argument member, so it is not recursion; the same holds for the lambdas of the other
    // setters that pass it along with their arguments.
    suspend fun setShowLiveSourceSwitcher(enabled: Boolean) = edit { setShowLiveSourceSwitcher(it, enabled) }

    // The mode is written as given; no check of its value happens here.
    suspend fun setLiveTvChannelMode(mode: String) = edit { setLiveTvChannelModePreferences(it, mode) }

    suspend fun setLiveTvQuickFilterVisibility(mode: String) =
        edit { setLiveTvQuickFilterVisibilityPreferences(it, mode) }

    suspend fun setLiveChannelNumberingMode(mode: ChannelNumberingMode) =
        edit { setLiveChannelNumberingModePreferences(it, mode) }

    /** Trimmed, blanks dropped, and the first of names equal but for case kept. */
    internal fun normalizeLiveTvCategoryFilters(filters: List<String>): List<String> =
        filters.map { it.trim() }.filter { it.isNotBlank() }.distinctBy { it.lowercase() }

    /** False, and nothing written, for a blank filter or one already saved (case ignored). */
    suspend fun addLiveTvCategoryFilter(filter: String): Boolean {
        // Trimmed before the blank check and the comparison, so " News " is stored as News.
        val normalized = filter.trim()
        // Returning before edit means a blank filter never queues a transaction on the lane.
        if (normalized.isBlank()) return false
        // Set inside the transform and read only after edit has returned, when the transaction has
        // committed.
        var added = false
        // The newline-joined list is reread inside the transaction, so a filter added by another
        // edit just before is not overwritten.
        edit { preferences ->
            val current = normalizeLiveTvCategoryFilters(
                preferences[PreferencesKeys.LIVE_TV_CATEGORY_FILTERS]?.split('\n').orEmpty()
            )
            // Example: with News and Sports stored, adding sports matches Sports ignoring case, so
            // nothing is written and the result is false.
            if (current.none { it.equals(normalized, ignoreCase = true) }) {
                // The whole normalized list is rewritten, so blanks or case duplicates already in
                // storage are dropped as well, and the new filter goes at the end.
                preferences[PreferencesKeys.LIVE_TV_CATEGORY_FILTERS] = (current + normalized).joinToString("\n")
                added = true
            }
        }
        return added
    }

    // The filter is trimmed and compared ignoring case: with News and Sports stored, removing "
    // news " leaves Sports. The list is rewritten normalized even when nothing matches.
    suspend fun removeLiveTvCategoryFilter(filter: String) = edit { preferences ->
        val current = preferences[PreferencesKeys.LIVE_TV_CATEGORY_FILTERS]?.split('\n').orEmpty()
        // An empty result is stored as an empty string rather than removed; when read back, split
        // gives one empty entry, which normalization drops.
        preferences[PreferencesKeys.LIVE_TV_CATEGORY_FILTERS] =
            normalizeLiveTvCategoryFilters(current).filterNot { it.equals(filter.trim(), ignoreCase = true) }.joinToString("\n")
    }

    suspend fun setPromotedLiveGroupIds(groupIds: Set<Long>) = edit { setPromotedLiveGroupIds(it, groupIds) }

    // Called on the mutable preferences, so it.setDefaultCategory is a function on that receiver,
    // not this member.
    suspend fun setDefaultCategory(categoryId: Long) = edit { it.setDefaultCategory(categoryId) }

    // Guide
    suspend fun setGuideDensity(density: String) = edit { it[PreferencesKeys.GUIDE_DENSITY] = density }

    // Stores the string as given, with no check of its value.
    suspend fun setGuideChannelMode(mode: String) = edit { it[PreferencesKeys.GUIDE_CHANNEL_MODE] = mode }

    // The Boolean is stored as 1 or 0 to match the Int key.
    suspend fun setGuideScheduledOnly(enabled: Boolean) = edit { it[PreferencesKeys.GUIDE_SCHEDULED_ONLY] = if (enabled) 1 else 0 }

    // Overwrites any earlier choice; nothing here checks that the category exists.
    suspend fun setGuideDefaultCategoryId(categoryId: Long) = edit { it[PreferencesKeys.GUIDE_DEFAULT_CATEGORY_ID] = categoryId }

    suspend fun setDefaultViewMode(viewMode: String) = edit { it.setDefaultViewMode(viewMode) }

    suspend fun clearDefaultViewMode() = edit { clearDefaultViewMode(it) }

    suspend fun setVodViewMode(mode: String) = edit { setVodViewMode(it, mode) }

    suspend fun setRecentSearchQueries(queries: List<String>) = edit { setRecentSearchQueries(it, queries) }

    /** Also forgets every channel's saved aspect ratio. */
    suspend fun clearAllRecentData() {
        // Room rows go first and the DataStore edit after; the two are not one transaction, so if
        // the edit throws, the Room rows are already deleted.
        channelPreferenceDao.deleteAll()
        edit { clearAllRecentData(it) }
    }

    // The per-provider key and the flag go to a helper on the mutable preferences, which changes
    // the stored set inside one transaction.
    suspend fun setCategoryHidden(providerId: Long, contentType: ContentType, categoryId: Long, hidden: Boolean) =
        edit { it.setCategoryHidden(PreferencesKeys.hiddenCategoryIds(providerId, contentType), hidden, categoryId) }

    suspend fun setCategoryPinned(providerId: Long, contentType: ContentType, categoryId: Long, pinned: Boolean) =
        edit { it.setCategoryPinned(PreferencesKeys.pinnedCategoryIds(providerId, contentType), pinned, categoryId) }

    suspend fun setCategorySortMode(providerId: Long, contentType: ContentType, mode: CategorySortMode) =
        edit { it.setCategorySortMode(PreferencesKeys.categorySortMode(providerId, contentType), mode) }

    // The preset's index picks the key; the channel id list is passed to the helper together with
    // that key.
    suspend fun setMultiViewPreset(index: Int, channelIds: List<Long>) =
        edit { setMultiViewPresetPreferences(it, channelIds, PreferencesKeys.multiViewPreset(index)) }

    suspend fun setMultiViewPerformanceMode(mode: String) = edit { setMultiViewPerformanceModePreferences(it, mode) }

    // SetAppLanguage is built with the language and then invoked on the mutable preferences,
    // inside the transaction.
    suspend fun setAppLanguage(language: String) = edit { SetAppLanguage(language)(it) }

    // Xtream text import
    suspend fun setUseXtreamTextClassification(enabled: Boolean) =
        edit { setUseXtreamTextClassification(it, enabled) }

    suspend fun setXtreamBase64TextCompatibility(enabled: Boolean) =
        edit { setXtreamBase64TextCompatibility(it, enabled) }

    /** Returns the new generation: 1 the first time. */
    suspend fun bumpXtreamTextImportGeneration(): Long {
        // Ref.LongRef is the Kotlin runtime's mutable long holder and starts at 0; it is passed
        // into the transform to be filled with the new generation.
        val nextGeneration = Ref.LongRef()
        // Read from the holder only after edit has returned, so the value comes from the committed
        // transaction.
        edit { bumpXtreamTextImportGeneration(it, nextGeneration) }
        return nextGeneration.element
    }

    // Records the given generation under this provider's own key, leaving the global counter
    // unchanged.
    suspend fun markXtreamTextImportApplied(providerId: Long, generation: Long) =
        edit { MarkXtreamTextImportApplied(generation, PreferencesKeys.xtreamTextImportApplied(providerId))(it) }

    // Parental control
    internal fun hasStoredParentalPin(preferences: Preferences): Boolean =
        (!preferences[PreferencesKeys.PARENTAL_PIN_HASH].isNullOrBlank() &&
            !preferences[PreferencesKeys.PARENTAL_PIN_SALT].isNullOrBlank()) ||
            !preferences[PreferencesKeys.LEGACY_PARENTAL_PIN].isNullOrBlank()

    /** Stores a salted hash of the PIN; the legacy plain PIN goes. */
    suspend fun setParentalPin(pin: String) {
        // Sixteen fresh random bytes on every call, so setting the same PIN twice stores two
        // different hashes.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        // NO_WRAP keeps the string on one line, and it is decoded with the same flag in
        // verifyParentalPin.
        val saltBase64 = Base64.encodeToString(salt, Base64.NO_WRAP)
        // The hash is computed before edit, on the caller's dispatcher; hash and salt then go to
        // the helper in one transaction.
        edit { setParentalPinPreferences(it, hashPin(pin, salt), saltBase64) }
    }

    /** Checks against the stored hash and salt, or, before there are any, the legacy plain PIN. */
    suspend fun verifyParentalPin(pin: String): Boolean {
        // Takes only the current snapshot; because setParentalPin suspends until its edit commits,
        // a verify that follows it sees the new hash.
        val preferences = data.first()
        val hash = preferences[PreferencesKeys.PARENTAL_PIN_HASH]
        val saltBase64 = preferences[PreferencesKeys.PARENTAL_PIN_SALT]
        // Both values must be non-blank; if only one is present, checking falls through to the
        // plain PIN below.
        if (!hash.isNullOrBlank() && !saltBase64.isNullOrBlank()) {
            // Base64.decode throws IllegalArgumentException on malformed input, and that exception
            // reaches the caller.
            val salt = Base64.decode(saltBase64, Base64.NO_WRAP)
            // The input is rehashed with the stored salt and both Base64 strings are compared as
            // byte arrays through MessageDigest.isEqual.
            return MessageDigest.isEqual(hashPin(pin, salt).toByteArray(), hash.toByteArray())
        }
        val legacyPin = preferences[PreferencesKeys.LEGACY_PARENTAL_PIN]
        // A blank stored value never matches, so an empty entered PIN cannot pass against an empty
        // stored one.
        return !legacyPin.isNullOrBlank() && legacyPin == pin
    }

    // Hashes the salt bytes followed by the PIN's UTF-8 bytes; the 32-byte SHA-256 digest becomes
    // a 44-character Base64 string.
    private fun hashPin(pin: String, salt: ByteArray): String {
        // A new MessageDigest per call, since an instance keeps internal state between update and
        // digest.
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(salt)
        return Base64.encodeToString(digest.digest(pin.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** The stored PIN's hash and salt, as a backup carries them; null while there are none. */
    suspend fun getParentalPinBackup(): ParentalPinBackupData? {
        val preferences = data.first()
        val hash = preferences[PreferencesKeys.PARENTAL_PIN_HASH]
        val saltBase64 = preferences[PreferencesKeys.PARENTAL_PIN_SALT]
        // Null unless both hash and salt are non-blank, matching the test verifyParentalPin uses.
        return if (hash.isNullOrBlank() || saltBase64.isNullOrBlank()) null else ParentalPinBackupData(hash, saltBase64)
    }

    /** Every stored setting by its key's name, but the parental PIN (see [getParentalPinBackup]). */
    suspend fun getSettingsBackup(): Map<String, Any> {
        // Preferences keys are equal when their names are equal, so this set also matches the key
        // objects that asMap returns.
        val pinKeys = setOf(PreferencesKeys.PARENTAL_PIN_HASH, PreferencesKeys.PARENTAL_PIN_SALT, PreferencesKeys.LEGACY_PARENTAL_PIN)
        // Mapping to names drops the key types; restoreSettingsBackup rebuilds them from each
        // value's runtime type.
        return data.first().asMap().filterKeys { it !in pinKeys }.mapKeys { it.key.name }
    }

    /** Replaces every stored setting with a backup's, the PIN included. */
    suspend fun restoreSettingsBackup(settings: Map<String, Any>, pin: ParentalPinBackupData?) = edit { preferences ->
        preferences.clear()
        // Values that are not String, Int, Long or Boolean are skipped without error. A number
        // restored as Int under a name the app reads as Long would later fail that read with a
        // ClassCastException.
        settings.forEach { (name, value) ->
            when (value) {
                is String -> preferences[stringPreferencesKey(name)] = value
                is Int -> preferences[intPreferencesKey(name)] = value
                is Long -> preferences[longPreferencesKey(name)] = value
                is Boolean -> preferences[booleanPreferencesKey(name)] = value
            }
        }
        // Runs after clear and the loop in the same transaction, so clear cannot remove what it
        // writes, and it commits together with the restored settings.
        RestoreParentalPinBackup(pin)(preferences)
    }

    suspend fun restoreParentalPinBackup(backup: ParentalPinBackupData?) = edit { RestoreParentalPinBackup(backup)(it) }

    // The level is passed on as given; this method does no range check.
    suspend fun setParentalControlLevel(level: Int) = edit { setParentalControlLevelPreferences(it, level) }

    // Player
    suspend fun setPlayerDecoderMode(mode: DecoderMode) = edit { it.applyPlayerDecoderMode(mode) }

    // Like the player setters below, this does no range check of its own; the value goes straight
    // to the helper inside the transaction.
    suspend fun setPlayerControlsTimeoutSeconds(seconds: Int) =
        edit { setPlayerControlsTimeoutSecondsPreferences(it, seconds) }

    suspend fun setPlayerLiveOverlayTimeoutSeconds(seconds: Int) =
        edit { it.applyPlayerLiveOverlayTimeoutSeconds(seconds) }

    suspend fun setPlayerNoticeTimeoutSeconds(seconds: Int) = edit { it.applyPlayerNoticeTimeoutSeconds(seconds) }

    suspend fun setPlayerDiagnosticsTimeoutSeconds(seconds: Int) =
        edit { it.applyPlayerDiagnosticsTimeoutSeconds(seconds) }

    suspend fun setPlayerPlaybackSpeed(speed: Float) = edit { it.applyPlayerPlaybackSpeed(speed) }

    suspend fun setPlayerMuted(muted: Boolean) = edit { it.applyPlayerMuted(muted) }

    suspend fun setPlayerMediaSessionEnabled(enabled: Boolean) = edit { it.applyPlayerMediaSessionEnabled(enabled) }

    suspend fun setPlayerSubtitleTextScale(scale: Float) = edit { setPlayerSubtitleTextScale(it, scale) }

    suspend fun setPlayerSubtitleTextColor(colorArgb: Int) = edit { it.applyPlayerSubtitleTextColor(colorArgb) }

    suspend fun setPlayerSubtitleBackgroundColor(colorArgb: Int) =
        edit { it.applyPlayerSubtitleBackgroundColor(colorArgb) }

    // Takes Int? so null can be passed through to the helper, which decides what null does to the
    // stored key.
    suspend fun setPlayerWifiMaxVideoHeight(maxHeight: Int?) = edit { setPlayerWifiMaxVideoHeight(it, maxHeight) }

    suspend fun setPlayerEthernetMaxVideoHeight(maxHeight: Int?) =
        edit { it.applyPlayerEthernetMaxVideoHeight(maxHeight) }

    suspend fun setPreferredAudioLanguage(languageTag: String?) = edit { setPreferredAudioLanguage(it, languageTag) }

    suspend fun setPreventStandbyDuringPlayback(prevent: Boolean) =
        edit { setPreventStandbyDuringPlayback(it, prevent) }

    // All five results go into one edit, so collectors of the separate speed-test flows see them
    // change in the same snapshot.
    suspend fun setLastSpeedTestResult(
        megabitsPerSecond: Double?,
        measuredAtMs: Long?,
        transport: String?,
        recommendedMaxHeight: Int?,
        estimated: Boolean,
    ) = edit {
        setLastSpeedTestResultPreferences(it, megabitsPerSecond, measuredAtMs, transport, recommendedMaxHeight, estimated)
    }

    // App update
    suspend fun setAutoCheckAppUpdates(enabled: Boolean) = edit { SetAutoCheckAppUpdates(enabled)(it) }

    /**
     * A release without a version name or release URL clears the cached one; [checkedAt] is kept
     * as the time of the last update check.
     */
    suspend fun setCachedAppUpdateRelease(
        versionName: String?,
        releaseUrl: String?,
        versionCode: Int?,
        downloadUrl: String?,
        releaseNotes: String?,
        publishedAt: String?,
        checkedAt: Long? = null,
    ) = edit {
        // Release fields are written first, then the timestamp, all in the same transaction.
        it.setCachedAppUpdateRelease(versionName, releaseUrl, versionCode, downloadUrl, releaseNotes, publishedAt)
        // A null checkedAt leaves the stored check time as it was.
        if (checkedAt != null) it[PreferencesKeys.LAST_APP_UPDATE_CHECK_TIMESTAMP] = checkedAt
    }

    // The id, or null, is passed to SetAppUpdateDownloadId, which is then invoked on the mutable
    // preferences.
    suspend fun setAppUpdateDownloadId(downloadId: Long?) = edit { SetAppUpdateDownloadId(downloadId)(it) }

    suspend fun setDownloadedAppUpdateVersionName(versionName: String?) =
        edit { it.setDownloadedAppUpdateVersionName(versionName) }
}
