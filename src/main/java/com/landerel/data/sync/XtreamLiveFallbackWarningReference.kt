package com.landerel.data.sync

/** Method reference to [SyncManager.fullCatalogFallbackWarning] for xtream live sync. */
internal class XtreamLiveFallbackWarningReference(private val receiver: SyncManager) :
    (String, Throwable?) -> String {
    /**
     * Forwards the label and the nullable throwable in the same order.
     */
    override fun invoke(p1: String, p2: Throwable?) = receiver.fullCatalogFallbackWarning(p1, p2)
}
