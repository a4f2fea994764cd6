package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.VirtualGroup

internal suspend fun savedGroupManagementUiModels(
    seriesGroups: List<VirtualGroup>,
    seriesCounts: Map<Long, Int>
): List<SavedGroupManagementUiModel> {
    return seriesGroups.map {
        SavedGroupManagementUiModel(
            group = it,
            itemCount = seriesCounts[it.id] ?: 0,
            isPromotedOnHome = false
        )
    }
}
