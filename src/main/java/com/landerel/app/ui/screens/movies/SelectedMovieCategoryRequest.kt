package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.FAVORITES_CATEGORY_ID
import com.landerel.domain.model.Category
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy

/** One page request of the selected category (blank: none, the preview rows show): its first [maxMoviesPerCategory] movies. */
data class SelectedMovieCategoryRequest(
    val providerId: Long,
    val category: String,
    val maxMoviesPerCategory: Int,
    val query: String,
    val filterType: LibraryFilterType,
    val sortBy: LibrarySortBy,
    val allFavorites: List<Favorite>,
    val customCategories: List<Category>,
    val providerCategories: List<Category>,
    val hiddenCategoryIds: Set<Long>,
) {
    val mode: MoviesLoadMode get() = if (category.isEmpty()) MoviesLoadMode.PREVIEW else MoviesLoadMode.BROWSE_CATEGORY

    /** With nothing selected the library stands in category sections, as its preview rows do; a grid is flat. */
    val showCategorySections: Boolean get() = mode == MoviesLoadMode.PREVIEW

    val favoritesOnly: Boolean get() = customCategories.any { it.id == FAVORITES_CATEGORY_ID && it.name == category }

    val continueWatchingOnly: Boolean get() = category == MoviesUiState.CONTINUE_WATCHING_CATEGORY_NAME
}
