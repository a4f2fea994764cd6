package com.landerel.data.sync

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to [SyncManager.sanitizeThrowableMessage].
 */
internal class SanitizeThrowableMessageReference(
    owner: SyncManager,
) : FunctionReferenceImpl(
    1,
    owner,
    SyncManager::class.java,
    "sanitizeThrowableMessage",
    "sanitizeThrowableMessage(Ljava/lang/Throwable;)Ljava/lang/String;",
    0,
), Function1<Throwable?, String> {
    /**
     * A null throwable is accepted and forwarded untouched; how null becomes a string is left to
     * sanitizeThrowableMessage.
     */
    override fun invoke(p1: Throwable?): String {
        return (receiver as SyncManager).sanitizeThrowableMessage(p1)
    }
}
