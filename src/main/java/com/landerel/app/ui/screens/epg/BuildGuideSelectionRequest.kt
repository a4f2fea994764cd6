/*
 * Combines a selection seed, its parental-control level and the unlocked category ids into one
 * GuideSelectionRequest, copying every seed field unchanged.
 */
package com.landerel.app.ui.screens.epg

internal fun buildGuideSelectionRequest(
    pair: Pair<GuideSelectionSeed, Int>,
    unlockedCategoryIds: Set<Long>
): GuideSelectionRequest {
    // The pair's second value is the level, in the shape that pairSelectionWithLevel produces.
    val (selectionSeed, parentalControlLevel) = pair
    return GuideSelectionRequest(
        requestedCategoryId = selectionSeed.requestedCategoryId,
        anchorTime = selectionSeed.anchorTime,
        favoritesOnly = selectionSeed.favoritesOnly,
        parentalControlLevel = parentalControlLevel,
        unlockedCategoryIds = unlockedCategoryIds,
        isStartupSelection = selectionSeed.isStartupSelection
    )
}
