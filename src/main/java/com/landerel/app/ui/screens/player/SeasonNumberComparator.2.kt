package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Season

/**
 * Ascending by seasonNumber; equal numbers compare as 0.
 */
class SeasonNumberComparator : Comparator<Season> {
    override fun compare(a: Season, b: Season): Int = compareValues(a.seasonNumber, b.seasonNumber)
}
