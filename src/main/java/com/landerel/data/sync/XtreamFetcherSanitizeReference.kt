package com.landerel.data.sync

/** Method reference to [SyncManager.sanitizeThrowableMessage] for the xtream fetcher. */
internal class XtreamFetcherSanitizeReference(private val receiver: SyncManager) :
    (Throwable?) -> String {
    /**
     * Passes a null throwable through unchanged rather than handling it here.
     */
    override fun invoke(p1: Throwable?) = receiver.sanitizeThrowableMessage(p1)
}
