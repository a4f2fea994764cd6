/*
 * Builds a GuideSelectionSeed in which a non-null startup selection id takes the place of the
 * requested category id and marks the seed as a startup selection. The two overloads share this
 * rule.
 */
package com.landerel.app.ui.screens.epg

internal fun buildGuideSelectionSeed(
    requestedCategoryId: Long,
    startupSelectionId: Long?,
    anchorTimeSeconds: Long,
    favoritesOnly: Boolean,
    parentalControlLevel: Int
): GuideSelectionSeed = GuideSelectionSeed(
    requestedCategoryId = startupSelectionId ?: requestedCategoryId,
    anchorTime = anchorTimeSeconds,
    favoritesOnly = favoritesOnly,
    isStartupSelection = startupSelectionId != null
)

/**
 * Example: startupSelectionId 7 with requestedCategoryId 3 gives category 7 and isStartupSelection
 * true, while a null startupSelectionId gives 3 and false.
 */
internal fun buildGuideSelectionSeed(
    requestedCategoryId: Long,
    startupSelectionId: Long?,
    anchorTime: Long,
    favoritesOnly: Boolean
): GuideSelectionSeed {
    return GuideSelectionSeed(
        requestedCategoryId = startupSelectionId ?: requestedCategoryId,
        anchorTime = anchorTime,
        favoritesOnly = favoritesOnly,
        isStartupSelection = startupSelectionId != null
    )
}
