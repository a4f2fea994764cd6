/*
 * Turns virtual groups into management rows, kept in the same order, with item counts and Home
 * promotion flags.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.VirtualGroup

internal suspend fun savedGroupManagementUiModels(
    groups: List<VirtualGroup>,
    itemCounts: Map<Long, Int>,
    promotedLiveGroupIds: Set<Long>
): List<SavedGroupManagementUiModel> {
    return groups.map {
        // A group missing from itemCounts gets 0. A non-LIVE group is never flagged, even if its
        // id is in the set.
        SavedGroupManagementUiModel(
            group = it,
            itemCount = itemCounts[it.id] ?: 0,
            isPromotedOnHome = it.contentType == ContentType.LIVE && it.id in promotedLiveGroupIds
        )
    }
}
