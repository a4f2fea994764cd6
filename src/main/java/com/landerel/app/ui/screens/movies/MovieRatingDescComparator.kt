/*
 * Sorts movies by rating, highest first.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Orders movies by rating, highest first.
 */
class MovieRatingDescComparator<T> : Comparator<Movie> {
    /**
     * Swapping the arguments reverses the order, so ratings 8.1 and 6.5 put 8.1 first.
     */
    override fun compare(a: Movie, b: Movie): Int =
        compareValues(b.rating, a.rating)
}
