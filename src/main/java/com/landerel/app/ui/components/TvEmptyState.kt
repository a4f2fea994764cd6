/*
 * TvEmptyState stacks a title and a dimmer subtitle, both with centre-aligned text, in a padded
 * column.
 */
package com.landerel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim

/** What a list shows when it has nothing: a title and a line saying why or what to do. */
@Composable
fun TvEmptyState(title: String, subtitle: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first and the 24dp padding is added inside it. The column does
    // not fill its parent by itself, so the centring covers only the column's own width.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = title, color = onSurface, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(text = subtitle, color = onSurfaceDim, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}
