/*
 * Draws a horizontally scrolling row of selectable chips for TV focus navigation, with an optional
 * title and subtitle above it. ChipRowSection does the drawing. Each chip tracks its own focus and
 * compares its key with selectedKey to choose its colors, border and font weight. A click plays a
 * select sound and then runs that chip's callback. SelectionChipRow turns plain SelectionChip data
 * and one key-taking callback into ChipRowItem entries. The caller owns the selection; the row
 * only reflects selectedKey.
 */
package com.landerel.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.SelectableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.landerel.app.ui.interaction.rememberTvInteractionSounds
import com.landerel.app.ui.theme.accentSage
import com.landerel.app.ui.theme.accentSlate
import com.landerel.app.ui.theme.divider
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceBright
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.surfaceActive
import com.landerel.app.ui.theme.surfaceElevated

/**
 * One chip with its own click callback. The key is both the LazyRow item key and the value matched
 * against selectedKey, so keys must be unique within a list because LazyRow rejects duplicate item
 * keys.
 */
data class ChipRowItem(
    val key: String,
    val label: String,
    val supportingText: String? = null,
    val onSelected: () -> Unit,
)

/**
 * headerHorizontalPadding and chipHorizontalPadding are plain Ints read as dp.
 * focusedContainerBoostWhenSelected makes a selected chip look focused even when it is not, and
 * gives it a stronger sage fill when it is focused.
 */
@Composable
fun ChipRowSection(
    chips: List<ChipRowItem>,
    selectedKey: String?,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    headerHorizontalPadding: Int = 24,
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp),
    chipHorizontalPadding: Int = 16,
    supportingTextStyle: TextStyle = MaterialTheme.typography.bodySmall,
    supportingTextMaxLines: Int = Int.MAX_VALUE,
    focusedContainerBoostWhenSelected: Boolean = false,
) {
    /**
     * An empty list draws nothing at all, not even the title or subtitle.
     */
    if (chips.isEmpty()) return
    val sounds = rememberTvInteractionSounds()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .suppressParentVerticalScroll(),
    ) {
        // A null or blank title or subtitle is skipped, so no empty text line takes up space.
        if (!title.isNullOrBlank()) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = headerHorizontalPadding.dp),
                color = onSurfaceDim,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        if (!subtitle.isNullOrBlank()) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(horizontal = headerHorizontalPadding.dp, vertical = 2.dp),
                color = onSurfaceDim,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        LazyRow(
            contentPadding = contentPadding,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Keying by chip.key keeps each chip's remembered focus flag with the same chip when
            // the list is reordered or changed.
            items(chips, key = { it.key }, contentType = { "selection_chip" }) { chip ->
                var wasFocused by remember { mutableStateOf(false) }
                // Chip keys are non-null, so a null selectedKey leaves every chip unselected.
                val isSelected = chip.key == selectedKey
                // With the boost on, a selected but unfocused chip uses the focused text colors.
                // For example, a selected chip is drawn bright white even after focus moves to its
                // neighbour.
                val displayedFocused =
                    if (focusedContainerBoostWhenSelected) wasFocused || isSelected else wasFocused
                // The sound plays before chip.onSelected, so it is heard even if the callback
                // changes the screen.
                Surface(
                    selected = isSelected,
                    onClick = {
                        sounds.playSelect()
                        chip.onSelected()
                    },
                    modifier = Modifier
                        .tvShallowFocus()
                        .onFocusChanged { state -> wasFocused = state.isFocused },
                    shape = SelectableSurfaceDefaults.shape(RoundedCornerShape(18.dp)),
                    colors = SelectableSurfaceDefaults.colors(
                        containerColor = surfaceElevated,
                        contentColor = onSurfaceBright,
                        focusedContainerColor = if (focusedContainerBoostWhenSelected && isSelected) {
                            // A focused selected chip gets sage at 0.22 alpha instead of the 0.16
                            // used when it is only selected, so moving focus onto it still shows a
                            // change.
                            accentSage.copy(alpha = 0.22f)
                        } else {
                            surfaceActive
                        },
                        selectedContainerColor = accentSage.copy(alpha = 0.16f),
                        focusedContentColor = onSurfaceBright,
                    ),
                    border = tvSurfaceFocusBorder(
                        focusedBorder = Border(
                            border = BorderStroke(2.dp, accentSlate),
                            shape = RoundedCornerShape(18.dp),
                        ),
                        inactiveBorder = Border(
                            border = BorderStroke(
                                if (isSelected) 2.dp else 1.dp,
                                if (isSelected) {
                                    // When not focused, a selected chip has a 2dp sage outline and
                                    // any other chip a 1dp faded divider outline.
                                    accentSage
                                } else {
                                    divider.copy(alpha = 0.55f)
                                },
                            ),
                            shape = RoundedCornerShape(18.dp),
                        ),
                    ),
                ) {
                    // Chips are between 112dp and 220dp wide. Horizontal padding is 14 plus
                    // chipHorizontalPadding, which is 30dp with the default of 16.
                    Column(
                        modifier = Modifier
                            .widthIn(min = 112.dp, max = 220.dp)
                            .padding(horizontal = (14 + chipHorizontalPadding).dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(3.dp),
                    ) {
                        // The label falls back to onSurface only when the chip is neither shown as
                        // focused nor selected.
                        Text(
                            text = chip.label,
                            color = if (displayedFocused) onSurfaceBright else if (isSelected) accentSage else onSurface,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
                            maxLines = if (supportingTextMaxLines == Int.MAX_VALUE) {
                                // With the default unlimited supporting lines the label gets one
                                // line. Otherwise it gets one more line than the supporting text,
                                // with a minimum of two. For example, 1 gives 2, 3 gives 4, and 0
                                // or any negative value gives 2.
                                1
                            } else {
                                (supportingTextMaxLines + 1).coerceAtLeast(2)
                            },
                            overflow = TextOverflow.Ellipsis,
                        )
                        // Supporting text is drawn only when it is non-null and not blank, so
                        // chips without it stay one text block high.
                        chip.supportingText
                            ?.takeIf { it.isNotBlank() }
                            ?.let { supportingText ->
                                Text(
                                    text = supportingText,
                                    color = if (displayedFocused) onSurfaceBright.copy(alpha = 0.92f) else onSurfaceDim,
                                    style = supportingTextStyle,
                                    maxLines = supportingTextMaxLines,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                    }
                }
            }
        }
    }
}

/**
 * Chip data without a callback, used with SelectionChipRow's single onChipSelected handler.
 */
data class SelectionChip(
    val key: String,
    val label: String,
    val supportingText: String? = null,
)

/**
 * A simpler entry point: the title is required, and the other styling options of ChipRowSection
 * keep their defaults.
 */
@Composable
fun SelectionChipRow(
    title: String,
    chips: List<SelectionChip>,
    selectedKey: String?,
    onChipSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp),
) {
    /**
     * Each ChipRowItem is rebuilt on every recomposition, and its lambda captures that chip's key,
     * so onChipSelected gets the key of the chip that was clicked.
     */
    ChipRowSection(
        chips = chips.map { chip ->
            ChipRowItem(
                key = chip.key,
                label = chip.label,
                supportingText = chip.supportingText,
                onSelected = { onChipSelected(chip.key) },
            )
        },
        selectedKey = selectedKey,
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        contentPadding = contentPadding,
    )
}
