package com.landerel.data.sync

/**
 * Orders outcomes by page number alone, so results can be put back in page order.
 */
private class PageOutcomeComparator<T> : Comparator<TimedPageOutcome<T>> {
    override fun compare(a: TimedPageOutcome<T>, b: TimedPageOutcome<T>): Int = compareValues(a.page, b.page)
}
