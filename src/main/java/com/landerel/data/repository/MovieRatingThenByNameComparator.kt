/*
 * Uses the given base comparator first and falls back to case-insensitive name order only when the
 * base returns zero.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

internal class MovieRatingThenByNameComparator<T>(
    private val baseComparator: Comparator<Movie>,
) : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int =
        baseComparator.compare(a, b).takeIf { it != 0 }
            ?: compareValues(a.name.lowercase(), b.name.lowercase())
}
