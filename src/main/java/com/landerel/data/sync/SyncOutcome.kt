/*
 * Sync result; the defaults mean a complete run with no warnings.
 */
package com.landerel.data.sync

data class SyncOutcome(
    val partial: Boolean = false,
    val warnings: List<String> = emptyList(),
)
