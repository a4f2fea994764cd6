/*
 * Holds everything the settings screen shows as one immutable value. SettingsViewModel keeps it in
 * a state flow and replaces it with copies as its sources emit. applyPreferenceSnapshot lets a
 * batch of preference values land in a single copy.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.CombinedM3uProfile
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import com.landerel.domain.model.RecordingItem
import com.landerel.domain.model.RecordingStorageState

/**
 * Every field has a default, so the screen can render before any source has emitted.
 */
data class SettingsUiState(
    val providers: List<Provider> = emptyList(),
    val profiles: List<CombinedM3uProfile> = emptyList(),
    val activeLiveSource: ActiveLiveSource? = null,
    val categories: List<Category> = emptyList(),
    val categorySortModes: Map<ContentType, CategorySortMode> = emptyMap(),
    val hiddenCategories: List<Category> = emptyList(),
    val diagnosticsByProvider: Map<Long, ProviderDiagnosticsUiModel> = emptyMap(),
    val appUpdate: AppUpdateUiState = AppUpdateUiState(),
    val recordings: List<RecordingItem> = emptyList(),
    val recordingStorage: RecordingStorageState = RecordingStorageState(fileNamePattern = ""),
    val liveTvCategoryFilters: List<String> = emptyList(),
    val parentalControlLevel: Int = 1,
    val hasParentalPin: Boolean = false,
    val isIncognitoMode: Boolean = false,
    val appLanguage: String = "system",
    val autoCheckAppUpdates: Boolean = true,
    val status: String? = null,
    /** The provider whose sync runs now; one at a time. */
    val syncingProviderId: Long? = null,
    val speedTest: SpeedTestUiState = SpeedTestUiState()
) {
    /**
     * Copies only the six preference-backed fields and leaves providers, categories, sync, update,
     * recording and speed-test data as they are, so the preference collector cannot wipe what the
     * other collectors wrote.
     */
    fun applyPreferenceSnapshot(snapshot: SettingsPreferenceSnapshot): SettingsUiState = copy(
        liveTvCategoryFilters = snapshot.liveTvCategoryFilters,
        parentalControlLevel = snapshot.parentalControlLevel,
        hasParentalPin = snapshot.hasParentalPin,
        isIncognitoMode = snapshot.isIncognitoMode,
        appLanguage = snapshot.appLanguage,
        autoCheckAppUpdates = snapshot.autoCheckAppUpdates
    )
}
