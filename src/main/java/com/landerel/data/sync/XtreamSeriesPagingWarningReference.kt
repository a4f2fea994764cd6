package com.landerel.data.sync

/** Method reference to [SyncManager.pagingFailureWarning] for xtream series sync. */
internal class XtreamSeriesPagingWarningReference(private val receiver: SyncManager) :
    (String, Int, Throwable) -> String {
    /**
     * Passes the page value through as given; no range is enforced.
     */
    override fun invoke(p1: String, p2: Int, p3: Throwable) =
        receiver.pagingFailureWarning(p1, p2, p3)
}
