package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

/**
 * Function1<Movie, Long> selecting the id for the preview catalog snapshot.
 */
internal object PreviewCatalogIdSelector : (Movie) -> Long {
    /**
     * Returns the movie id unchanged, for use as a function value.
     */
    override fun invoke(movie: Movie): Long = movie.id
}
