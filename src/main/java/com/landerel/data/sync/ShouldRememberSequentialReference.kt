package com.landerel.data.sync

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [SyncManager.shouldRememberSequentialPreference]. */
internal class ShouldRememberSequentialReference(
    owner: SyncManager,
) : FunctionReferenceImpl(
    1,
    owner,
    SyncManager::class.java,
    "shouldRememberSequentialPreference",
    "shouldRememberSequentialPreference(Ljava/lang/Throwable;)Z",
    0,
), Function1<Throwable, Boolean> {
    /**
     * Receiver is always the SyncManager given to the constructor, so the cast holds and the
     * result passes through unchanged.
     */
    override fun invoke(p1: Throwable): Boolean {
        return (receiver as SyncManager).shouldRememberSequentialPreference(p1)
    }
}
