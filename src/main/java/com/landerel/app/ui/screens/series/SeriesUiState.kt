/*
 * Holds everything the series library screen draws, as one immutable snapshot that SeriesViewModel
 * replaces with copy. It has three groups of fields. One describes the preview catalog: lens rows,
 * category rows, names and counts. One describes the grid of the selected category and its paging.
 * The last covers the dialogs, reorder mode and the parental lock.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.model.VodViewMode
import com.landerel.domain.model.Category
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Series

/**
 * Defaults start in the loading state with nothing selected, so the preview rows show once loading
 * ends.
 */
data class SeriesUiState(
    val hasProviders: Boolean = false,
    val hasActiveProvider: Boolean = false,
    val isLoading: Boolean = true,
    val isLoadingPreviewRows: Boolean = false,
    val hasMorePreviewRows: Boolean = false,
    val errorMessage: String? = null,
    val viewMode: VodViewMode = VodViewMode.MODERN,
    /** Favorites and the custom groups. */
    val customCategories: List<Category> = emptyList(),
    val providerCategories: List<Category> = emptyList(),
    val allSeries: Map<String, List<Series>> = emptyMap(),
    val categoryNames: List<String> = emptyList(),
    val categoryCounts: Map<String, Int> = emptyMap(),
    val libraryCount: Int = 0,
    val fullLibraryCategoryName: String = FULL_LIBRARY_CATEGORY_NAME,
    val lensRows: Map<SeriesLibraryLens, List<Series>> = emptyMap(),
    val history: List<PlaybackHistory> = emptyList(),
    /** Null shows the preview rows; otherwise the grid of this category (or the full library). */
    val selectedCategory: String? = null,
    val isLoadingSelectedCategory: Boolean = false,
    val selectedCategoryItems: List<Series> = emptyList(),
    val selectedCategoryLoadedCount: Int = 0,
    val selectedCategoryTotalCount: Int = 0,
    val canLoadMoreSelectedCategory: Boolean = false,
    val categoryOptionsCategory: String? = null,
    val isReorderMode: Boolean = false,
    val reorderCategory: Category? = null,
    val filteredSeries: List<Series> = emptyList(),
    val showDialog: Boolean = false,
    val selectedSeriesForDialog: Series? = null,
    val dialogGroupMemberships: List<Long> = emptyList(),
    val message: String? = null,
    /** The parental control level. */
    val parentalControlLevel: Int = 0,
    val unlockedIds: Set<Long> = emptySet(),
) {
    companion object {
        /**
         * This is the default name of the full-library chip. The category loader compares the
         * selected name with this constant, and a match browses the whole library with no category
         * filter.
         */
        const val FULL_LIBRARY_CATEGORY_NAME = "All Series"
    }
}
