/*
 * Takes the movie out of the given group through the shared VOD helper and stores the membership
 * list it returns as the dialog's memberships.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.updateVodGroupMembership
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.update

internal class RemoveFromGroupCoroutine(
    private val movie: Movie,
    private val group: Category,
    private val model: MoviesViewModel,
) {
    suspend operator fun invoke() {
        val groups = updateVodGroupMembership(
            movie.id,
            group.id,
            ContentType.MOVIE,
            false,
            model.favoriteRepository,
        )
        // The returned list replaces the stored one, with no merge, and all other state fields
        // stay unchanged.
        model._uiState.update { it.copy(dialogGroupMemberships = groups) }
    }
}
