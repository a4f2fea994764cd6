/*
 * Private comparator that orders movies by rating, highest first, by swapping the compareValues
 * arguments.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private class RecommendationLambdaRatingDescendingComparator<T> : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int = compareValues(b.rating, a.rating)
}
