/*
 * Orders pairs ascending by their Int priority and ignores the second element.
 */
package com.landerel.data.repository

@Suppress("UNCHECKED_CAST")
class CombinedM3uPriorityComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Pair<Int, *>).first, (b as Pair<Int, *>).first)
}
