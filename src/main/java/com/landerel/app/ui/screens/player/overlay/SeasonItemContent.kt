/*
 * Renders one season entry of a lazy list as a TV clickable surface, picking the season from items
 * by index. Whether the entry is selected is decided by comparing season numbers with
 * selectedSeason. That choice sets the resting colors and the border, and it decides whether
 * selectedSeasonFocusRequester is attached. Clicks go to a remembered SeasonSelectAction built
 * from the season and the shared selectedSeasonNumber state. Focus properties come from
 * EpisodeFocusProperties, built from episodeEntryFocusRequester.
 */
package com.landerel.app.ui.screens.player.overlay

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import com.landerel.app.ui.design.AppColors
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.domain.model.Season

internal class SeasonItemContent(
    private val items: List<Season>,
    private val selectedSeason: Season,
    private val selectedSeasonFocusRequester: FocusRequester,
    private val episodeEntryFocusRequester: FocusRequester,
    private val selectedSeasonNumber: MutableState<Int?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val season = items[index]
        // Matching is by seasonNumber rather than object equality, so a different Season instance
        // with the same number still counts as selected.
        val selected = season.seasonNumber == selectedSeason.seasonNumber
        val shape = ClickableSurfaceDefaults.shape(
            shape = RoundedCornerShape(16.dp),
        )
        // Focused colors ignore selection, so a focused selected season looks like any other
        // focused one; selection shows only in the resting container color.
        val colors =
            ClickableSurfaceDefaults.colors(
                containerColor = if (selected) AppColors.brandMuted.copy(alpha = 0.72f) else AppColors.surfaceElevated.copy(alpha = 0.62f),
                contentColor = Color.White,
                focusedContainerColor = AppColors.surface.copy(alpha = 0.76f),
                focusedContentColor = Color.White,
            )
        val border = ClickableSurfaceDefaults.border(
            border = Border(
                border =
                    BorderStroke(
                        1.dp,
                        if (selected) AppColors.brand else AppColors.outline,
                    ),
            ),
            focusedBorder = Border(
                border = BorderStroke(2.dp, AppColors.focus),
            ),
        )
        // A focusedScale of 1f keeps the focused card at its normal size, so only the 2dp focus
        // border marks focus.
        val scale = ClickableSurfaceDefaults.scale(focusedScale = 1f)

        // Only the selected season's entry carries selectedSeasonFocusRequester, so requesting
        // focus on it lands on that entry.
        val modifier = Modifier
            .then(if (selected) Modifier.focusRequester(selectedSeasonFocusRequester) else Modifier)
            .focusProperties(remember(episodeEntryFocusRequester) { EpisodeFocusProperties(episodeEntryFocusRequester) })
        val action = remember(selectedSeasonNumber, season) { SeasonSelectAction(season, selectedSeasonNumber) }

        TvClickableSurface(
            onClick = action,
            modifier = modifier,
            shape = shape,
            colors = colors,
            border = border,
            scale = scale,
            content = SeasonSurfaceContent(season, selected)
        )
    }
}
