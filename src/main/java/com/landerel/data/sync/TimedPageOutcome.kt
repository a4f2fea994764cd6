package com.landerel.data.sync

/**
 * One catalogue page: its items, or the error that stopped it (items then empty), and how long
 * it took.
 */
data class TimedPageOutcome<T>(
    val page: Int,
    val items: List<T>,
    val error: Throwable?,
    val elapsedMillis: Long,
)
