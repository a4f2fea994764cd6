package com.landerel.data.sync

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to [SyncManager.progress].
 */
internal class ProgressReference(
    owner: SyncManager,
) : FunctionReferenceImpl(
    3,
    owner,
    SyncManager::class.java,
    "progress",
    "progress(JLkotlin/jvm/functions/Function1;Ljava/lang/String;)V",
    0,
), Function3<Long, ((String) -> Unit)?, String, Unit> {
    /**
     * The callback p2 may be null and is forwarded as is. Arity 3 matches the three forwarded
     * arguments exactly.
     */
    override fun invoke(
        p1: Long,
        p2: ((String) -> Unit)?,
        p3: String,
    ) {
        (receiver as SyncManager).progress(
            p1,
            p2,
            p3,
        )
    }
}
