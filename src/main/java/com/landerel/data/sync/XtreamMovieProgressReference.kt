package com.landerel.data.sync

/** Method reference to [SyncManager.progress] for xtream movie sync. */
internal class XtreamMovieProgressReference(private val receiver: SyncManager) :
    (Long, ((String) -> Unit)?, String) -> Unit {
    /**
     * Forwards id, optional callback and message in order, unchanged.
     */
    override fun invoke(p1: Long, p2: ((String) -> Unit)?, p3: String) =
        receiver.progress(p1, p2, p3)
}
