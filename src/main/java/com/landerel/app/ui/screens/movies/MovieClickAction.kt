/*
 * Routes one movie's click: in reorder mode it toggles the dragged movie, otherwise locked movies
 * go to the protected callback and others to the normal one.
 */
package com.landerel.app.ui.screens.movies

import androidx.compose.runtime.MutableState

internal class MovieClickAction(
    private val uiState: MoviesUiState,
    private val isDraggingThis: Boolean,
    private val movie: com.landerel.domain.model.Movie,
    private val isLocked: Boolean,
    private val onProtectedMovieClick: (com.landerel.domain.model.Movie) -> Unit,
    private val onMovieClick: (com.landerel.domain.model.Movie) -> Unit,
    private val draggingMovieDelegate: MutableState<com.landerel.domain.model.Movie?>
) : Function0<Unit> {
    override fun invoke() {
        if (uiState.isReorderMode) {
            // When isDraggingThis is true the drag is cleared; otherwise this movie replaces
            // whichever was held, and the lock check is skipped.
            draggingMovieDelegate.value = if (isDraggingThis) null else movie
        } else if (isLocked) {
            onProtectedMovieClick(movie)
        } else {
            onMovieClick(movie)
        }
    }
}
