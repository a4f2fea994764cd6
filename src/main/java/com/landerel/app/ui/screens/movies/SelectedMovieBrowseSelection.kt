/*
 * Holds category, load limit, query, filter and sort; data-class equality compares all five
 * fields.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy

data class SelectedMovieBrowseSelection(
    val selectedCategory: String,
    val loadLimit: Int,
    val query: String,
    val filterType: LibraryFilterType,
    val sortBy: LibrarySortBy,
)
