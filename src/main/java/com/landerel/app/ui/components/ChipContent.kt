/*
 * Renders a chip's body as a padded column with a one-line label, then supporting text only when
 * it is present and not blank.
 */
package com.landerel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.landerel.app.ui.theme.onSurfaceDim

/**
 * Implements the composable BoxScope lambda type, so an instance can serve as a content lambda;
 * the BoxScope argument is not used.
 */
class ChipContent(
    private val chipHorizontalPadding: Int,
    private val chip: ChipRowItem,
    private val supportingTextMaxLines: Int,
    private val supportingTextStyle: TextStyle,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(surface: BoxScope) {
        // Horizontal padding is given in plain units, e.g. 16 becomes 16.dp per side, while
        // vertical padding stays 10.dp with 2.dp between lines.
        Column(
            modifier = Modifier.padding(horizontal = chipHorizontalPadding.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = chip.label,
                style = MaterialTheme.typography.labelLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Null, empty or whitespace-only text skips the second Text entirely, so no extra 2.dp
            // gap or blank line appears.
            chip.supportingText?.takeIf { it.isNotBlank() }?.let { supportingText ->
                Text(
                    text = supportingText,
                    color = onSurfaceDim,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = supportingTextMaxLines,
                    style = supportingTextStyle,
                )
            }
        }
    }
}
