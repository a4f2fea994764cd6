package com.landerel.app.ui.screens.player.overlay

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.domain.model.Season

/** The label of a season row: its name, or "Season N" when it has none; bold when selected. */
fun SeasonSurfaceContent(season: Season, selected: Boolean): @Composable BoxScope.() -> Unit = {
    Text(
        text = season.name.ifBlank { "Season ${season.seasonNumber}" },
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        style = MaterialTheme.typography.titleSmall,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
    )
}
