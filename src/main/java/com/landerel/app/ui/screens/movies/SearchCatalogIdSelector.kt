package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

/**
 * Function1<Movie, Long> selecting the id for the search catalog snapshot.
 */
internal object SearchCatalogIdSelector : (Movie) -> Long {
    /**
     * Returns the movie id unchanged, for use as a function value.
     */
    override fun invoke(movie: Movie): Long = movie.id
}
