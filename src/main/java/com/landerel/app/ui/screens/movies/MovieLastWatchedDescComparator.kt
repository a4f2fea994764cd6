package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Orders movies by last watched time, most recent first.
 */
class MovieLastWatchedDescComparator<T> : Comparator<Movie> {
    /**
     * Swapped arguments put the latest time first; compareValues ranks null lowest, so null times
     * sort last.
     */
    override fun compare(a: Movie, b: Movie): Int =
        compareValues(b.lastWatchedAt, a.lastWatchedAt)
}
