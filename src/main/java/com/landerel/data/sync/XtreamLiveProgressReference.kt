package com.landerel.data.sync

/** Method reference to [SyncManager.progress] for xtream live sync. */
internal class XtreamLiveProgressReference(private val receiver: SyncManager) :
    (Long, ((String) -> Unit)?, String) -> Unit {
    /**
     * The callback may be null and is forwarded unchecked, in order.
     */
    override fun invoke(p1: Long, p2: ((String) -> Unit)?, p3: String) =
        receiver.progress(p1, p2, p3)
}
