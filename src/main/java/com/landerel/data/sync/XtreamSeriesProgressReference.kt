package com.landerel.data.sync

/** Method reference to [SyncManager.progress] for xtream series sync. */
internal class XtreamSeriesProgressReference(private val receiver: SyncManager) :
    (Long, ((String) -> Unit)?, String) -> Unit {
    /**
     * Progress arguments, including a null callback, go through in order.
     */
    override fun invoke(p1: Long, p2: ((String) -> Unit)?, p3: String) =
        receiver.progress(p1, p2, p3)
}
