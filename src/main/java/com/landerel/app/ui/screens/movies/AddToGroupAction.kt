/*
 * Adds the movie to the group when invoked, then puts the memberships the VOD helper returns into
 * the dialog's UI state.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.updateVodGroupMembership
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.update

/**
 * Suspend for adding a movie to a group.
 */
internal class AddToGroupAction(
    private val viewModel: MoviesViewModel,
    private val movie: Movie,
    private val group: Category,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val memberships = updateVodGroupMembership(
            movie.id, group.id, ContentType.MOVIE, true, viewModel.favoriteRepository,
        )
        // update retries its copy until it applies, so concurrent edits to other state fields
        // survive.
        viewModel._uiState.update { it.copy(dialogGroupMemberships = memberships) }
    }
}
