/*
 * Holds one set of browse inputs: category name, load limit, query, filter type and sort order.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy

data class SelectedSeriesBrowseSelection(
    val selectedCategory: String,
    val loadLimit: Int,
    val query: String,
    val filterType: LibraryFilterType,
    val sortBy: LibrarySortBy,
)
