/*
 * Draws one row of the channel reorder list. The row shows the channel's number and name on a
 * single line, with a move label in front while this row is being dragged. The text color depends
 * on the drag and focus state.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.theme.onBackground
import com.landerel.app.ui.theme.onSurface
import com.landerel.domain.model.Channel

internal class ReorderItemContent(
  private val isDraggingThis: Boolean,
  private val index: Int,
  private val channel: Channel,
  private val isFocused: MutableState<Boolean>,
) : @Composable (BoxScope) -> Unit {
  @Composable
  override fun invoke(boxScope: BoxScope) {
    Row(
      modifier = Modifier
        .padding(12.dp)
        .fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      if (isDraggingThis) {
        Text(
          text = stringResource(R.string.action_move),
          modifier = Modifier.padding(end = 8.dp),
          color = Color.White,
        )
      }

      // Adding one to index numbers the channels from one, so index 0 shows as channel 1.
      // weight(1f) gives the name the rest of the row's width, so long names are cut with an
      // ellipsis. For color, dragging wins over focus: a dragged row stays white even when
      // focused, a focused row uses onBackground, and any other row uses onSurface.
      Text(
        text = stringResource(R.string.channel_number_name_format, index + 1, channel.name),
        modifier = Modifier.weight(1f),
        color = if (isDraggingThis) Color.White else if (isFocused.value) onBackground else onSurface,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyMedium,
      )
    }
  }
}
