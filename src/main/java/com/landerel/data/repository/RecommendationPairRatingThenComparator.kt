/*
 * For (movie, score) pairs, breaks base-comparator ties by the movie's rating, highest first,
 * leaving the Double out of the fallback.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private class RecommendationPairRatingThenComparator<T>(
    private val baseComparator: Comparator<Pair<Movie, Double>>,
) : Comparator<Pair<Movie, Double>> {
    override fun compare(a: Pair<Movie, Double>, b: Pair<Movie, Double>): Int =
        baseComparator.compare(a, b).takeIf { it != 0 }
            ?: compareValues(b.first.rating, a.first.rating)
}
