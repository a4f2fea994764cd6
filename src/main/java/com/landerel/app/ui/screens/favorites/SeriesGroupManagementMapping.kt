package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.VirtualGroup

internal suspend fun savedGroupManagementUiModels(
    seriesGroups: List<VirtualGroup>,
    seriesCounts: Map<Long, Int>,
    promotedLiveGroupIds: Set<Long>
): List<SavedGroupManagementUiModel> {
    return seriesGroups.map {
        SavedGroupManagementUiModel(
            group = it,
            itemCount = seriesCounts[it.id] ?: 0,
            isPromotedOnHome = it.contentType == ContentType.LIVE && it.id in promotedLiveGroupIds
        )
    }
}
