/*
 * Sorts (movie, score) pairs by the base comparator, then by lowercased movie name when it ties;
 * the Double is not used in the fallback.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private class RecommendationPairNameThenComparator<T>(
    private val baseComparator: Comparator<Pair<Movie, Double>>,
) : Comparator<Pair<Movie, Double>> {
    override fun compare(a: Pair<Movie, Double>, b: Pair<Movie, Double>): Int =
        baseComparator.compare(a, b).takeIf { it != 0 }
            ?: compareValues(a.first.name.lowercase(), b.first.name.lowercase())
}
