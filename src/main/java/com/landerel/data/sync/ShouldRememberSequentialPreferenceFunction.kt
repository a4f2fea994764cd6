/*
 * Adapts SyncManager.shouldRememberSequentialPreference into a (Throwable) -> Boolean function
 * object that returns its answer unchanged.
 */
package com.landerel.data.sync

internal class ShouldRememberSequentialPreferenceFunction(
    private val receiver: SyncManager,
) : (Throwable) -> Boolean {
    override operator fun invoke(p1: Throwable): Boolean {
        return receiver.shouldRememberSequentialPreference(p1)
    }
}
