/*
 * Orders series alphabetically by name, ignoring case by lowercasing both names before comparing.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

import java.util.Comparator

class SeriesNameComparator : Comparator<Series> {
    override fun compare(
        a: Series?,
        b: Series?,
    ): Int {
        // A null series is rejected with IllegalArgumentException.
        val firstName = requireNotNull(a).name.lowercase()
        val secondName = requireNotNull(b).name.lowercase()
        return compareValues(firstName, secondName)
    }
}
