package com.landerel.data.sync

/** Method reference to [SyncManager.sanitizeThrowableMessage] for xtream live sync. */
internal class XtreamLiveSanitizeReference(private val receiver: SyncManager) :
    (Throwable?) -> String {
    /**
     * A null throwable is passed on as is, not replaced.
     */
    override fun invoke(p1: Throwable?) = receiver.sanitizeThrowableMessage(p1)
}
