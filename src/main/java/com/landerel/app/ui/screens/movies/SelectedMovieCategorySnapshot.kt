/*
 * Movies, counts and load-more flag that SelectedCategorySnapshotCollector copies into the UI
 * state.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

data class SelectedMovieCategorySnapshot(
    val items: List<Movie>,
    val loadedCount: Int,
    val totalCount: Int,
    val canLoadMore: Boolean,
)
