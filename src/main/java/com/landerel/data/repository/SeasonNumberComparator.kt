/*
 * Orders Season objects by seasonNumber, ascending, so season 1 comes before season 2.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Season

internal class SeasonNumberComparator<T> : Comparator<Season> {
    override fun compare(a: Season, b: Season): Int = compareValues(a.seasonNumber, b.seasonNumber)
}
