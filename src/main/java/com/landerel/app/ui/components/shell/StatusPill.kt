/*
 * Renders a single-line text label as a rounded pill on a colour the caller chooses, with the text
 * always in the primary text colour.
 */
package com.landerel.app.ui.components.shell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.ui.design.AppColors

/** A small rounded label on [containerColor], in light text. */
@Composable
fun StatusPill(text: String, containerColor: Color) {
    // The background is applied before the padding, so the colour fills the padded area.
    // RoundedCornerShape(percent = 50) rounds each end fully whatever the height. Long text stays
    // on one line and ends in an ellipsis.
    Text(
        text = text,
        modifier = Modifier
            .background(containerColor, RoundedCornerShape(percent = 50))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        color = AppColors.textPrimary,
        style = MaterialTheme.typography.labelMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
