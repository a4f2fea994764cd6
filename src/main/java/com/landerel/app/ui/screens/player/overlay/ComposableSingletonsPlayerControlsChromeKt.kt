/*
 * Holds one prebuilt composable lambda, a close label, that callers with a BoxScope receiver can
 * reuse as the same instance on every composition.
 */
package com.landerel.app.ui.screens.player.overlay

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.landerel.app.R

internal object ComposableSingletonsPlayerControlsChromeKt {
  internal val closeLabel: @Composable BoxScope.() -> Unit = @Composable {
    // The 18dp by 10dp padding sits on the Text itself, so it adds to the label's measured size
    // wherever the lambda is placed.
    Text(
      text = stringResource(R.string.player_close),
      color = Color.White,
      modifier =
        Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
    )
  }
}
