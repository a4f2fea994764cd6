/*
 * Opens the movie dialog: the shared VOD loader gathers the movie's selection and group
 * memberships from the repository. The lambda lets the loader return a copy of the movie carrying
 * the loaded favorite value.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.loadVodDialogSelection
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.update

internal class OnShowDialogCoroutine(
    private val movie: Movie,
    private val model: MoviesViewModel,
) {
    suspend operator fun invoke() {
        val selection = loadVodDialogSelection<Movie>(
            movie,
            movie.id,
            ContentType.MOVIE,
            model.favoriteRepository,
        ) { item, favorite ->
            item.copy(isFavorite = favorite)
        }
        // The dialog is marked open only after loading finishes, in the same update that sets its
        // data.
        model._uiState.update {
            it.copy(
                dialogOpen = true,
                selectedMovieForDialog = selection.selectedItem,
                dialogGroupMemberships = selection.groupMemberships,
            )
        }
    }
}
