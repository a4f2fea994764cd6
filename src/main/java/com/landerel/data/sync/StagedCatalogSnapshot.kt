package com.landerel.data.sync

import kotlin.jvm.internal.Ref

/**
 * What one staging call left: the session the rows went to and the ids it accepted (items whose
 * id was seen before are skipped).
 */
internal data class StagedCatalogSnapshot(
    val sessionId: Long,
    val acceptedIds: Set<Long>,
) {
    /** Carries the session on, adds the accepted ids to [seenIds] and the count; returns how many were accepted. */
    fun record(seenIds: HashSet<Long>, sessionId: Ref.ObjectRef<Long?>, acceptedCount: Ref.IntRef): Int {
        sessionId.element = this.sessionId
        seenIds += acceptedIds
        acceptedCount.element += acceptedIds.size
        return acceptedIds.size
    }
}
