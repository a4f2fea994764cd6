/*
 * Creates a movie group under the normalized name through the shared VOD helper, then, if a movie
 * is selected in the dialog, adds that movie to the new group. It finishes by writing a status
 * message and the memberships into the view model's UI state. The view model supplies both the
 * repository and the state flow, and the selected movie is read only after the create call has
 * returned.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.createVodGroup
import com.landerel.app.ui.screens.vod.updateVodGroupMembership
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Result
import kotlinx.coroutines.flow.update

internal class CreateCustomGroupCoroutine(
    private val normalizedName: String,
    private val model: MoviesViewModel,
) {
    suspend operator fun invoke() {
        when (val result = createVodGroup(normalizedName, ContentType.MOVIE, model.favoriteRepository)) {
            is Result.Success -> {
                val selectedMovie = model._uiState.value.selectedMovieForDialog
                val createdGroup = result.data
                // Without a selected movie the group is only created, so the memberships stay as they are.
                val refreshedMemberships = if (selectedMovie == null) {
                    model._uiState.value.dialogGroupMemberships
                } else {
                    updateVodGroupMembership(
                        selectedMovie.id,
                        createdGroup.id,
                        ContentType.MOVIE,
                        true,
                        model.favoriteRepository,
                    )
                }
                // The update applies the copy to the latest state, so every field other than the
                // message and the memberships keeps its current value.
                model._uiState.update {
                    it.copy(
                        infoMessage = if (selectedMovie == null) {
                            "Created group $normalizedName"
                        } else {
                            "Created group $normalizedName and added ${selectedMovie.name}"
                        },
                        dialogGroupMemberships = refreshedMemberships,
                    )
                }
            }
            is Result.Error -> {
                // Errors are shown through the same message field as the success text.
                model._uiState.update { it.copy(infoMessage = result.message) }
            }
            // A loading result leaves the state untouched.
            Result.Loading -> Unit
        }
    }
}
