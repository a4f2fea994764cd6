/*
 * ChannelCard stacks a logo badge, the channel name and, when there is one, the current programme
 * title in a column on a clickable surface. cardColors and cardBorder carry the focus styling that
 * PosterCard reuses.
 */
package com.landerel.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.ui.design.AppColors
import com.landerel.app.ui.design.FocusSpec
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.domain.model.Channel

/** A channel tile: its logo (or initials), its name and what is on now. */
@Composable
fun ChannelCard(channel: Channel, onClick: () -> Unit) {
    // The width is fixed at 200dp and focus scales the card by 1.05, so a focused card draws about
    // 210dp wide.
    TvClickableSurface(
        onClick = onClick,
        modifier = Modifier.width(200.dp),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(14.dp)),
        colors = cardColors(),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
        border = cardBorder(),
    ) {
        // The 10dp padding leaves 180dp of width for the badge and text.
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Passes the name as well as the nullable logo URL; the badge spans the full width at
            // a fixed 90dp height.
            ChannelLogoBadge(
                channelName = channel.name,
                logoUrl = channel.logoUrl,
                modifier = Modifier.fillMaxWidth().height(90.dp),
            )
            // One line with an ellipsis, so a long name does not make the card taller.
            Text(
                text = channel.name,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Without a current programme this line is left out, so such cards are one line
            // shorter.
            channel.currentProgram?.let { program ->
                Text(
                    text = program.title,
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/** Card colours: light text on an elevated surface, a lighter container while focused. */
@Composable
internal fun cardColors() = ClickableSurfaceDefaults.colors(
    containerColor = AppColors.surfaceElevated,
    contentColor = AppColors.textPrimary,
    focusedContainerColor = AppColors.surfaceEmphasis,
    focusedContentColor = AppColors.textPrimary,
)

/** Card border: the focus colour, only while focused. */
@Composable
internal fun cardBorder() = ClickableSurfaceDefaults.border(
    focusedBorder = Border(BorderStroke(FocusSpec.borderWidth, AppColors.focus)),
)
