package com.landerel.data.sync

/** Method reference to [SyncManager.fullCatalogFallbackWarning] for xtream movie sync. */
internal class XtreamMovieFallbackWarningReference(private val receiver: SyncManager) :
    (String, Throwable?) -> String {
    /**
     * The throwable may be null; both arguments pass straight through.
     */
    override fun invoke(p1: String, p2: Throwable?) = receiver.fullCatalogFallbackWarning(p1, p2)
}
