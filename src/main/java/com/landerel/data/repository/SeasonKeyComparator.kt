/*
 * Orders map entries by their integer keys in ascending order, ignoring the values.
 */
package com.landerel.data.repository

/**
 * Season key comparator.
 */
private class SeasonKeyComparator<T> : Comparator<Map.Entry<Int, *>> {
    override fun compare(a: Map.Entry<Int, *>, b: Map.Entry<Int, *>): Int = compareValues(a.key, b.key)
}
