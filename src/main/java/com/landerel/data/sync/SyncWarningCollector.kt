package com.landerel.data.sync

/**
 * Warnings of one sync run. A notice (a fallback that still imported everything) leaves the run
 * complete; a failure (something could not be imported) makes it partial.
 */
internal class SyncWarningCollector {
    private val messages = mutableListOf<String>()
    private var partial = false

    val size: Int get() = messages.size

    fun notice(message: String) {
        messages += message
    }

    fun failure(message: String) {
        messages += message
        partial = true
    }

    fun add(outcome: SyncOutcome) {
        messages += outcome.warnings
        partial = partial || outcome.partial
    }

    fun outcome(): SyncOutcome = SyncOutcome(partial = partial, warnings = messages.toList())
}
