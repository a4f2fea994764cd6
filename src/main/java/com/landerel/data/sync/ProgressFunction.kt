/*
 * Wraps SyncManager.progress as a function object and forwards all three arguments unchanged and
 * in order.
 */
package com.landerel.data.sync

internal class ProgressFunction(
    private val receiver: SyncManager,
) : (Long, ((String) -> Unit)?, String) -> Unit {
    override operator fun invoke(p1: Long, p2: ((String) -> Unit)?, p3: String) {
        receiver.progress(p1, p2, p3)
    }
}
