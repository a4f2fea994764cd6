package com.landerel.data.sync

/** Method reference to [SyncManager.sanitizeThrowableMessage] for xtream movie sync. */
internal class XtreamMovieSanitizeReference(private val receiver: SyncManager) :
    (Throwable?) -> String {
    /**
     * Null throwables reach sanitizeThrowableMessage as null, not filtered here.
     */
    override fun invoke(p1: Throwable?) = receiver.sanitizeThrowableMessage(p1)
}
