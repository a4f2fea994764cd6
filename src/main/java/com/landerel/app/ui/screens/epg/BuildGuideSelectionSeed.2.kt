package com.landerel.app.ui.screens.epg

internal fun buildGuideSelectionSeed(
    requestedCategoryId: Long,
    startupSelectionId: Long?,
    anchorTime: Long,
    favoritesOnly: Boolean
): GuideSelectionSeed {
    // A non-null startup selection id overrides the requested category and marks the seed as a
    // startup selection.
    return GuideSelectionSeed(
        requestedCategoryId = startupSelectionId ?: requestedCategoryId,
        anchorTime = anchorTime,
        favoritesOnly = favoritesOnly,
        isStartupSelection = startupSelectionId != null
    )
}
