package com.landerel.data.sync

/** Method reference to [SyncManager.pagingFailureWarning] for xtream movie sync. */
internal class XtreamMoviePagingWarningReference(private val receiver: SyncManager) :
    (String, Int, Throwable) -> String {
    /**
     * The Int argument is forwarded without bounds checks or adjustment.
     */
    override fun invoke(p1: String, p2: Int, p3: Throwable) =
        receiver.pagingFailureWarning(p1, p2, p3)
}
