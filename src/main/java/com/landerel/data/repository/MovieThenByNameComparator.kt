/*
 * Breaks ties of the wrapped comparator by lowercased name, so two movies the base ranks equal,
 * named "b" and "A", put "A" first.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

internal class MovieThenByNameComparator<T>(
    private val baseComparator: Comparator<Movie>,
) : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int =
        baseComparator.compare(a, b).takeIf { it != 0 }
            ?: compareValues(a.name.lowercase(), b.name.lowercase())
}
