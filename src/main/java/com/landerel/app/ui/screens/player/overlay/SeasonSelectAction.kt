/*
 * When invoked, writes the season's number into the shared state, so readers of that state switch
 * to this season.
 */
package com.landerel.app.ui.screens.player.overlay

import androidx.compose.runtime.MutableState
import com.landerel.domain.model.Season

/** Selects [season]: its episodes are listed next. */
class SeasonSelectAction(
    private val season: Season,
    private val selectedSeasonNumber: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        selectedSeasonNumber.value = season.seasonNumber
    }
}
