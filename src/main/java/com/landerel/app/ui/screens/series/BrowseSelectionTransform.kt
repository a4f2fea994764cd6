/*
 * Packs the five browse inputs into one SelectedSeriesBrowseSelection, as a five-argument suspend
 * function object.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy

internal class BrowseSelectionTransform :
    suspend (String, Int, String, LibraryFilterType, LibrarySortBy) -> SelectedSeriesBrowseSelection {
    /**
     * Only the query is changed: surrounding whitespace is trimmed, so " drama " and "drama" give
     * equal selections.
     */
    override suspend fun invoke(
        selectedCategory: String,
        loadLimit: Int,
        query: String,
        filterType: LibraryFilterType,
        sortBy: LibrarySortBy,
    ) = SelectedSeriesBrowseSelection(
        selectedCategory = selectedCategory,
        loadLimit = loadLimit,
        query = query.trim(),
        filterType = filterType,
        sortBy = sortBy,
    )
}
