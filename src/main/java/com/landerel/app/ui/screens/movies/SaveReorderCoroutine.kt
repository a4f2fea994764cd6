/*
 * Persists the order of movies in a category by passing the list, in the order given, to the
 * shared VOD reorder helper, with Movie::id as the key for each item.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.saveVodReorder
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie

internal class SaveReorderCoroutine(
    private val category: Category,
    private val currentList: List<Movie>,
    private val model: MoviesViewModel,
) {
    suspend operator fun invoke() {
        // No UI state is written here, so a failed save shows no message and the caller is never
        // told.
        try {
            saveVodReorder(
                category = category,
                items = currentList,
                contentType = ContentType.MOVIE,
                favoriteRepository = model.favoriteRepository,
                idSelector = Movie::id,
            )
        } catch (e: Exception) {
            // Failures while saving the order are ignored.
        }
    }
}
