package com.landerel.data.sync

/**
 * What one staging call left: the session the rows went to and the ids it accepted (items whose
 * id was seen before are skipped).
 */
internal data class StagedCatalogSnapshot(
    val sessionId: Long,
    val acceptedIds: Set<Long>,
)
