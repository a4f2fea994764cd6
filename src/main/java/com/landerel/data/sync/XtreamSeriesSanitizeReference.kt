package com.landerel.data.sync

/** Method reference to [SyncManager.sanitizeThrowableMessage] for xtream series sync. */
internal class XtreamSeriesSanitizeReference(private val receiver: SyncManager) :
    (Throwable?) -> String {
    /**
     * Whatever throwable arrives, null or not, is forwarded untouched.
     */
    override fun invoke(p1: Throwable?) = receiver.sanitizeThrowableMessage(p1)
}
