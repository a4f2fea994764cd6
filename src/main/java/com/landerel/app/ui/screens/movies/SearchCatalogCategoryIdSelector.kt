package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

/**
 * Function1<Movie, Long?> selecting the categoryId for the search catalog snapshot.
 */
internal object SearchCatalogCategoryIdSelector : (Movie) -> Long? {
    /**
     * Yields null for a movie that has no category id.
     */
    override fun invoke(movie: Movie): Long? = movie.categoryId
}
