package com.landerel.app.ui.screens.epg

/**
 * A startup selection overrides the requested category and also sets preferKeepAnchor.
 */
internal fun buildGuideSelectionSeed(
    requestedCategoryId: Long,
    startupSelectionId: Long?,
    anchorTimeSeconds: Long,
    favoritesOnly: Boolean,
    parentalControlLevel: Int
): GuideSelectionSeed = GuideSelectionSeed(
    categoryId = startupSelectionId ?: requestedCategoryId,
    anchorTimeSeconds = anchorTimeSeconds,
    favoritesOnly = favoritesOnly,
    preferKeepAnchor = startupSelectionId != null
)
