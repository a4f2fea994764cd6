/*
 * Orders series by watch count, most watched first, reading the counts from a map keyed by series
 * id.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

import java.util.Comparator

class WatchCountDescendingComparator(
    private val watchCounts: Map<Long, Int>,
) : Comparator<Series> {
    override fun compare(
        a: Series?,
        b: Series?,
    ): Int {
        // A series missing from the map counts as zero, so counts of 5 and none order 5 first.
        val secondCount = watchCounts[requireNotNull(b).id] ?: 0
        val firstCount = watchCounts[requireNotNull(a).id] ?: 0
        return compareValues(secondCount, firstCount)
    }
}
