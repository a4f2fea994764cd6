package com.landerel.data.sync

/** Method reference to [SyncManager.categoryFailureWarning] for xtream series sync. */
internal class XtreamSeriesCategoryWarningReference(private val receiver: SyncManager) :
    (String, String, Throwable) -> String {
    /**
     * Keeps argument order exactly as categoryFailureWarning declares it.
     */
    override fun invoke(p1: String, p2: String, p3: Throwable) =
        receiver.categoryFailureWarning(p1, p2, p3)
}
