/*
 * Orders movies most-watched first by looking up each id in watchCounts; an id missing from the
 * map counts as 0.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

internal class MovieWatchCountDescendingComparator<T>(
    private val watchCounts: Map<Long, Int>,
) : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int =
        compareValues(watchCounts[b.id] ?: 0, watchCounts[a.id] ?: 0)
}
