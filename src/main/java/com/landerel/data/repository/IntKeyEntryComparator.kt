package com.landerel.data.repository

/** Orders map entries by their integer key, ascending. */
internal class IntKeyEntryComparator : Comparator<Map.Entry<Int, *>> {
    /**
     * Values of any type are accepted; only the key decides order.
     */
    override fun compare(a: Map.Entry<Int, *>, b: Map.Entry<Int, *>): Int =
        compareValues(a.key, b.key)
}
