/*
 * Orders seasons by ascending season number using compareValues, which places a null number first.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Season

class SeasonNumberComparator : Comparator<Season> {
    override fun compare(a: Season, b: Season): Int {
        return compareValues(a.seasonNumber, b.seasonNumber)
    }
}
