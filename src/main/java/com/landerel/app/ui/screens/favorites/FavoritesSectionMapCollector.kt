/*
 * Converts each emitted favorites list into one section with the fixed key "global", a localized
 * title and a subtitle formatted with the item count, then emits it downstream.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.app.R

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the full favorites list to a single section.
 */
internal class FavoritesSectionMapCollector<T : List<FavoriteUiModel>>(
    private val downstream: FlowCollector<FavoriteSectionUiModel>,
    private val viewModel: FavoritesViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entries = value
        // The last flag is true only with two or more entries: 1 entry gives false, 3 give true.
        downstream.emit(
            FavoriteSectionUiModel(
                "global",
                viewModel.appContext.getString(R.string.favorites_all_favorites),
                viewModel.appContext
                    .getString(R.string.favorites_saved_items_format, entries.size),
                entries,
                entries.size > 1
            )
        )
    }
}
