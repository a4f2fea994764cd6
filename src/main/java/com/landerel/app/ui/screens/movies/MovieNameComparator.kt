/*
 * Sorts movies by name, ignoring case.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Orders movies by name, case-insensitively.
 */
class MovieNameComparator<T> : Comparator<Movie> {
    /**
     * Names that differ only in case, such as Alien and alien, compare equal.
     */
    override fun compare(a: Movie, b: Movie): Int =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
