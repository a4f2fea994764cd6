/*
 * Calls onShowDialog for its movie only when the captured uiState is not in reorder mode; in
 * reorder mode invoking it does nothing.
 */
package com.landerel.app.ui.screens.movies

internal class ShowDialogAction(
    private val uiState: MoviesUiState,
    private val onShowDialog: (com.landerel.domain.model.Movie) -> Unit,
    private val movie: com.landerel.domain.model.Movie
) : Function0<Unit> {
    override fun invoke() {
        if (!uiState.isReorderMode) {
            onShowDialog(movie)
        }
    }
}
