/*
 * Loads the snapshot for a selected-category request, then emits it as a single value to the given
 * collector.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun MoviesViewModel.emitSelectedCategoryItems(
    request: SelectedMovieCategoryRequest,
    collector: FlowCollector<SelectedMovieCategorySnapshot>
) {
    collector.emit(loadSelectedCategoryItems(request))
}
