package com.landerel.data.sync

/** Method reference to [SyncManager.categoryFailureWarning] for xtream movie sync. */
internal class XtreamMovieCategoryWarningReference(private val receiver: SyncManager) :
    (String, String, Throwable) -> String {
    /**
     * Both strings keep their positions; swapping them would mislabel the warning.
     */
    override fun invoke(p1: String, p2: String, p3: Throwable) =
        receiver.categoryFailureWarning(p1, p2, p3)
}
