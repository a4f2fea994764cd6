/*
 * Orders movies by rating in descending order by comparing b before a.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private class RecommendationRatingDescendingComparator<T> : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int = compareValues(b.rating, a.rating)
}
