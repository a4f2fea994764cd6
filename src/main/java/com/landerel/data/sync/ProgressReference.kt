package com.landerel.data.sync

/**
 * Bound reference to [SyncManager.progress].
 */
internal class ProgressReference(
    owner: SyncManager,
) : Function3<Long, ((String) -> Unit)?, String, Unit> by owner::progress
