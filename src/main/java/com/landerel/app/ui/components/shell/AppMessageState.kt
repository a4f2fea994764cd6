/*
 * Draws a two-line message, a primary-coloured title over secondary-coloured body text, for use
 * inside a panel that already exists.
 */
package com.landerel.app.ui.components.shell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.ui.design.AppColors

/** A short message inside a panel: a title and a line of explanation. */
@Composable
fun AppMessageState(title: String, message: String) {
    // The 4dp gap between title and message is the only spacing; the Column adds no padding or
    // background of its own.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall)
        Text(text = message, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
