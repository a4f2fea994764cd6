/*
 * Orders movies by name, case-insensitively, by comparing lowercased names, so "alien" and "Alien"
 * tie.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

internal class MovieNameAscendingComparator<T> : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int = compareValues(a.name.lowercase(), b.name.lowercase())
}
