package com.landerel.app.ui.screens.favorites

/** Everything the saved library shows, gathered before it is applied to the state. */
internal data class SavedLibrarySnapshot(
    val sections: List<FavoriteSectionUiModel>,
    val history: SavedHistorySnapshot,
    val managedGroups: List<SavedGroupManagementUiModel>,
    val activeProviderId: Long?,
    val activeProviderName: String?
)
