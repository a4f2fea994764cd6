/*
 * Orders timed page outcomes by ascending page number, so page 2 sorts before page 5.
 */
package com.landerel.data.sync

class PageOutcomeComparator<T> : Comparator<TimedPageOutcome<T>> {
    override fun compare(a: TimedPageOutcome<T>, b: TimedPageOutcome<T>): Int {
        return compareValues(a.page, b.page)
    }
}
