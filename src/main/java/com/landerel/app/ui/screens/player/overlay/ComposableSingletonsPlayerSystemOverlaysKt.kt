/*
 * Holds two prebuilt text labels for BoxScope content, one to resume and one to start over. Both
 * use white centered text with 12dp of vertical padding.
 */
package com.landerel.app.ui.screens.player.overlay

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.landerel.app.R

internal object ComposableSingletonsPlayerSystemOverlaysKt {
  /**
   * Padding comes before fillMaxWidth, and together with TextAlign.Center this centers the text
   * across the full width of the box.
   */
  internal val resumeStartOver: @Composable BoxScope.() -> Unit = @Composable {
    Text(
      stringResource(R.string.player_resume_start_over),
      color = Color.White,
      textAlign = TextAlign.Center,
      modifier = Modifier
        .padding(vertical = 12.dp)
        .fillMaxWidth()
    )
  }

  /**
   * Same layout as the start-over label, differing only in its string and its bold weight.
   */
  internal val resume: @Composable BoxScope.() -> Unit = @Composable {
    Text(
      stringResource(R.string.player_resume),
      color = Color.White,
      textAlign = TextAlign.Center,
      fontWeight = FontWeight.Bold,
      modifier = Modifier
        .padding(vertical = 12.dp)
        .fillMaxWidth()
    )
  }
}
