package com.landerel.domain.model

/**
 * Sync progress of one provider as shown to the user.
 */
sealed class SyncState {
    object Idle : SyncState()

    data class Syncing(val message: String) : SyncState()

    class Success : SyncState()

    /** Finished, but some sections failed or were skipped; warnings say which. */
    data class Partial(val message: String, val warnings: List<String>) : SyncState()
}
