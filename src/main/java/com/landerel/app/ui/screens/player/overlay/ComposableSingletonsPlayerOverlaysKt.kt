/*
 * Keeps prebuilt composable lambdas for pieces of the player overlay so each can be passed around
 * as one fixed instance. They cover a badge text for animated content, hint and heading rows for
 * lazy lists, and top and bottom scroll cues for animated visibility. Each lambda's receiver type
 * limits where it can be invoked. Only the badge takes input, its string argument, and none of
 * them holds state. Colors come from AppColors and text styles from the TV MaterialTheme.
 */
package com.landerel.app.ui.screens.player.overlay

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.design.AppColors
import java.util.Locale
import kotlin.collections.listOf

internal object ComposableSingletonsPlayerOverlaysKt {
  /**
   * Receives the current target string of an animated content transition and shows it as a
   * one-line bold badge in the strong brand color.
   */
  internal val iconBadge: @Composable AnimatedContentScope.(String) -> Unit = @Composable { targetIcon ->
    val upperCaseIcon = targetIcon.uppercase(Locale.getDefault())
    val baseStyle = MaterialTheme.typography.labelSmall
    // Copies the theme's labelSmall style and overrides only the size, so its other settings, such
    // as letter spacing, are kept.
    val scaledBadgeStyle = baseStyle.copy(fontSize = 10.sp)
    // maxLines 1 with Ellipsis makes a long string end in an ellipsis instead of wrapping onto a
    // second line.
    Text(
      text = upperCaseIcon,
      color = AppColors.brandStrong,
      fontWeight = FontWeight.Bold,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
      style = scaledBadgeStyle,
    )
  }

  /**
   * Single muted hint row for a lazy list, padded 8dp on the sides only.
   */
  internal val lastGroupHint: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(stringResource(R.string.player_last_group_hint), color = AppColors.textTertiary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(horizontal = 8.dp))
  }

  /**
   * Same hint styling as above, with an extra 4dp of vertical padding.
   */
  internal val channelListHint: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(stringResource(R.string.player_channel_list_hint), color = AppColors.textTertiary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
  }

  /**
   * Top scroll cue: a 48dp full-width strip whose gradient runs from 90 percent opaque canvas
   * color at the top down to transparent, with only the top corners rounded by 26dp.
   */
  internal val upArrow: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    // Indicate more content above
    Box(
      Modifier
        .fillMaxWidth()
        .height(48.dp)
        .background(
          Brush.verticalGradient(listOf(AppColors.canvas.copy(alpha = 0.9f), Color.Transparent)),
          RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp),
        ),
      contentAlignment = Alignment.TopCenter
    ) {
      // The arrow is drawn in 55 percent white and sits 8dp below the strip's top edge.
      Text("▲", color = Color.White.copy(alpha = 0.55f), style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(top = 8.dp))
    }
  }

  /**
   * Mirrors the top cue: the gradient runs downward from transparent to 90 percent canvas, and
   * only the bottom corners are rounded.
   */
  internal val downArrow: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    // Indicate more content below
    Box(
      Modifier
        .fillMaxWidth()
        .height(48.dp)
        .background(
          Brush.verticalGradient(listOf(Color.Transparent, AppColors.canvas.copy(alpha = 0.9f))),
          RoundedCornerShape(bottomStart = 26.dp, bottomEnd = 26.dp),
        ),
      contentAlignment = Alignment.BottomCenter
    ) {
      Text("▼", color = Color.White.copy(alpha = 0.55f), style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(bottom = 8.dp))
    }
  }

  /**
   * The spacer, divider, spacer order leaves an equal 8dp gap on each side of the divider, which
   * separates the heading from the items above it.
   */
  internal val upcomingSchedule: @Composable LazyItemScope.() -> Unit = @Composable {
    Spacer(Modifier.height(8.dp))
    HorizontalDivider(color = AppColors.surfaceElevated)
    Spacer(Modifier.height(8.dp))
    Text(
      stringResource(R.string.epg_upcoming_schedule),
      color = AppColors.brand,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.labelMedium,
    )
  }

  /**
   * The category heading uses titleMedium with 12dp vertical padding, so it is larger than the
   * hint rows in this object.
   */
  internal val categoriesLabel: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(
      stringResource(R.string.label_categories),
      color = AppColors.brand,
      style = MaterialTheme.typography.titleMedium,
      modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
    )
  }
}
