package com.landerel.data.sync

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.domain.model.VodSyncMode

/**
 * A movie or series catalogue staged by a strategy. sessionId is null when nothing was staged;
 * complete is false when some pages or categories could not be fetched.
 */
internal data class XtreamVodSyncResult(
    val sessionId: Long?,
    val categories: List<CategoryEntity>,
    val acceptedCount: Int,
    val mode: VodSyncMode,
    val complete: Boolean,
)
