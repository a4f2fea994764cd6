/*
 * Saves the order of series within a category by passing the current list, keyed by series id, to
 * saveVodReorder.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.screens.vod.saveVodReorder
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Series

internal class SaveReorderAction(
    private val viewModel: SeriesViewModel,
    private val category: Category,
    private val currentList: List<Series>,
) {
    suspend fun invoke() {
        try {
            // Items are passed in currentList's order, and UI state is left untouched whether the
            // save succeeds or fails.
            saveVodReorder(
                category = category,
                items = currentList,
                contentType = ContentType.SERIES,
                favoriteRepository = viewModel.favoriteRepository,
                idSelector = { it.id },
            )
        } catch (e: Exception) {
            // Reorder failures are ignored.
        }
    }
}
