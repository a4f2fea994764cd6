package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Category
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy
import com.landerel.domain.model.PlaybackHistory

/** One page request of the selected category: its first [loadLimit] series. */
data class SelectedSeriesCategoryRequest(
    val providerId: Long,
    val selectedCategory: String,
    val loadLimit: Int,
    val query: String,
    val filterType: LibraryFilterType,
    val sortBy: LibrarySortBy,
    val allFavorites: List<Favorite>,
    val history: List<PlaybackHistory>,
    val customCategories: List<Category>,
    val providerCategories: List<Category>,
    val hiddenCategoryIds: Set<Long>,
)
