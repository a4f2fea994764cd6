/*
 * Pairs a seed with its parental-control level for buildGuideSelectionRequest.
 */
package com.landerel.app.ui.screens.epg

internal fun pairSelectionWithLevel(
    seed: GuideSelectionSeed,
    parentalControlLevel: Int
): Pair<GuideSelectionSeed, Int> = seed to parentalControlLevel
