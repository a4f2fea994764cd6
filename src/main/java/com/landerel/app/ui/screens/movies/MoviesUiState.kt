/*
 * MoviesUiState is the single immutable snapshot the movie screen draws from; the view model
 * replaces it through copy. It starts with isLoading true, so the screen shows its loading text
 * until a loader clears the flag. Categories, chips and the selected category are all matched by
 * name.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.model.VodViewMode
import com.landerel.domain.model.Category
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PlaybackHistory

data class MoviesUiState(
    val hasProviders: Boolean = false,
    val hasActiveProvider: Boolean = false,
    val isLoading: Boolean = true,
    val isLoadingPreviewRows: Boolean = false,
    val hasMorePreviewRows: Boolean = false,
    val error: String? = null,
    val viewMode: VodViewMode = VodViewMode.MODERN,
    /** Favorites and the custom groups. */
    val categories: List<Category> = emptyList(),
    val providerCategories: List<Category> = emptyList(),
    val groupedMovies: Map<String, List<Movie>> = emptyMap(),
    val categoryNames: List<String> = emptyList(),
    val categoryCounts: Map<String, Int> = emptyMap(),
    val libraryCount: Int = 0,
    val fullLibraryCategoryName: String = FULL_LIBRARY_CATEGORY_NAME,
    val movieLibraryLensMovies: Map<MovieLibraryLens, List<Movie>> = emptyMap(),
    val continueWatching: List<PlaybackHistory> = emptyList(),
    /** Null shows the preview rows; otherwise the grid of this category (or the full library). */
    val selectedCategory: String? = null,
    val isLoadingSelectedCategory: Boolean = false,
    val selectedCategoryItems: List<Movie> = emptyList(),
    val selectedCategoryLoadedCount: Int = 0,
    val selectedCategoryTotalCount: Int = 0,
    val canLoadMoreSelectedCategory: Boolean = false,
    val categoryOptionsCategory: String? = null,
    val isReorderMode: Boolean = false,
    val reorderCategory: Category? = null,
    val filteredMovies: List<Movie> = emptyList(),
    val dialogOpen: Boolean = false,
    val selectedMovieForDialog: Movie? = null,
    val dialogGroupMemberships: List<Long> = emptyList(),
    val infoMessage: String? = null,
    /** The parental control level. */
    val parentalControlLevel: Int = 0,
    val unlockedIds: Set<Long> = emptySet(),
) {
    // Category names that stand for the full library and the continue-watching list, used as chip
    // keys and as selectedCategory values.
    companion object {
        /**
         * Default value of fullLibraryCategoryName; selecting the full-library chip stores this
         * name in selectedCategory.
         */
        const val FULL_LIBRARY_CATEGORY_NAME = "All Movies"
        /**
         * Key of the continue-watching chip; the chip appears only while continueWatching is
         * non-empty.
         */
        const val CONTINUE_WATCHING_CATEGORY_NAME = "Continue Watching"
    }
}
