/*
 * Pairs a selection seed with a parental control level.
 */
package com.landerel.app.ui.screens.epg

internal fun GuideSelectionSeed.toSeedWithLevel(
    parentalControlLevel: Int
): Pair<GuideSelectionSeed, Int> = this to parentalControlLevel
