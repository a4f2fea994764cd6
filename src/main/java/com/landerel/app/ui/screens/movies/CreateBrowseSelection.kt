/*
 * Bundles the movie browse choices into a single SelectedMovieBrowseSelection value.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy

/**
 * Every argument passes through unchanged except the query, which is trimmed, so "  heat " is
 * stored as "heat".
 */
internal fun createBrowseSelection(
    selectedCategory: String,
    loadLimit: Int,
    query: String,
    filterType: LibraryFilterType,
    sortBy: LibrarySortBy
) = SelectedMovieBrowseSelection(
    selectedCategory = selectedCategory,
    loadLimit = loadLimit,
    query = query.trim(),
    filterType = filterType,
    sortBy = sortBy
)
