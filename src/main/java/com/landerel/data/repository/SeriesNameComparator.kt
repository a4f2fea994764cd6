/*
 * Orders series by name alphabetically, ignoring case by comparing lowercased names.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Series

internal class SeriesNameComparator : Comparator<Series> {
    override fun compare(a: Series, b: Series): Int =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
