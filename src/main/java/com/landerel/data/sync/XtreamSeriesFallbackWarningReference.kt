package com.landerel.data.sync

/** Method reference to [SyncManager.fullCatalogFallbackWarning] for xtream series sync. */
internal class XtreamSeriesFallbackWarningReference(private val receiver: SyncManager) :
    (String, Throwable?) -> String {
    /**
     * The label and optional throwable are forwarded in their given order.
     */
    override fun invoke(p1: String, p2: Throwable?) = receiver.fullCatalogFallbackWarning(p1, p2)
}
