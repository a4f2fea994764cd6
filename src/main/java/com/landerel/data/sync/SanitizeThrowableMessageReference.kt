package com.landerel.data.sync

/**
 * Bound reference to [SyncManager.sanitizeThrowableMessage].
 */
internal class SanitizeThrowableMessageReference(
    owner: SyncManager,
) : Function1<Throwable?, String> by owner::sanitizeThrowableMessage
