/*
 * PosterCard places a column of poster box, title and optional detail line on a 150dp clickable
 * surface. It uses the same colours, border and 1.05 focus scale as ChannelCard. A blank or
 * missing poster URL becomes a null image model, and the box then shows the title as text instead
 * of loading an image.
 */
package com.landerel.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.landerel.app.ui.design.AppColors
import com.landerel.app.ui.interaction.TvClickableSurface

/**
 * The tile behind MovieCard and SeriesCard: a 2:3 poster (the title stands in for a missing one),
 * the title, and one line of detail when there is one.
 */
@Composable
internal fun PosterCard(title: String, posterUrl: String?, detail: String?, onClick: () -> Unit) {
    // takeIf turns an empty or whitespace-only URL into null, so no request is built for it.
    val imageModel = rememberCrossfadeImageModel(posterUrl?.takeIf(String::isNotBlank))
    TvClickableSurface(
        onClick = onClick,
        modifier = Modifier.width(150.dp),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(14.dp)),
        colors = cardColors(),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
        border = cardBorder(),
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // After 8dp padding on each side the box is 134dp wide, and the 2:3 ratio makes it
            // about 201dp tall; the clip and background apply to both branches.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f / 3f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.surfaceEmphasis),
                contentAlignment = Alignment.Center,
            ) {
                if (imageModel == null) {
                    // Up to four centred lines of the title stand in for the poster.
                    Text(
                        text = title,
                        modifier = Modifier.padding(8.dp),
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Center,
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis,
                    )
                } else {
                    // Crop fills the whole box, trimming the edges of images that are not 2:3.
                    AsyncImage(
                        model = imageModel,
                        contentDescription = title,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            // The title shows under the box even when it already fills the box as the fallback.
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null or blank detail leaves no line at all.
            detail?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
