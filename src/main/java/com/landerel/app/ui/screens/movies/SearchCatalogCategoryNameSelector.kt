package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

/**
 * Function1<Movie, String?> selecting the categoryName for the search catalog snapshot.
 */
internal object SearchCatalogCategoryNameSelector : (Movie) -> String? {
    /**
     * Yields null for a movie that has no category name.
     */
    override fun invoke(movie: Movie): String? = movie.categoryName
}
