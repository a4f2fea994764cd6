/*
 * Immutable state of the saved library screen, changed through copy by FavoritesViewModel. It
 * starts in loading on the SAVED preset, with empty lists and no provider.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.Favorite

/**
 * dismissOptions sets both option selections back to null, and startReorder clears the item one;
 * reorderItem is set together with isReorderMode.
 */
data class FavoritesUiState(
    val sections: List<FavoriteSectionUiModel> = emptyList(),
    val continueWatching: List<SavedHistoryUiModel> = emptyList(),
    val recentLive: List<SavedHistoryUiModel> = emptyList(),
    val managedGroups: List<SavedGroupManagementUiModel> = emptyList(),
    val summary: SavedLibrarySummary = SavedLibrarySummary(),
    val presetSummaries: SavedLibraryPresetSummary = SavedLibraryPresetSummary(),
    val selectedPreset: SavedLibraryPreset = SavedLibraryPreset.SAVED,
    val activeProviderId: Long? = null,
    val activeProviderName: String? = null,
    val isLoading: Boolean = true,
    val isReorderMode: Boolean = false,
    /** The favorite being moved in reorder mode. */
    val reorderItem: Favorite? = null,
    val selectedItemForOptions: FavoriteUiModel? = null,
    val selectedGroupForOptions: SavedGroupManagementUiModel? = null
)
