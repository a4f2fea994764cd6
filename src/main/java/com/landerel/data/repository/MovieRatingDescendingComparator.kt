/*
 * Orders movies highest rating first by swapping the arguments to compareValues.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

internal class MovieRatingDescendingComparator<T> : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int = compareValues(b.rating, a.rating)
}
