/*
 * Orders series by watch count, most watched first; a series missing from the map counts as zero.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Series

internal class SeriesWatchCountComparator(
    private val watchCounts: Map<Long, Int>,
) : Comparator<Series> {
    override fun compare(a: Series, b: Series): Int =
        compareValues(
            watchCounts[b.id] ?: 0,
            watchCounts[a.id] ?: 0,
        )
}
