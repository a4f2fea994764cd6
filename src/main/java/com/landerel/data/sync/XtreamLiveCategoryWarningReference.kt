package com.landerel.data.sync

/** Method reference to [SyncManager.categoryFailureWarning] for xtream live sync. */
internal class XtreamLiveCategoryWarningReference(private val receiver: SyncManager) :
    (String, String, Throwable) -> String {
    /**
     * Argument order must match categoryFailureWarning; the throwable here is non-null.
     */
    override fun invoke(p1: String, p2: String, p3: Throwable) =
        receiver.categoryFailureWarning(p1, p2, p3)
}
