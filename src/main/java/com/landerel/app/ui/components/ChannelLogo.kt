/*
 * Renders a channel badge: a clipped, colored box that shows the channel's initials and switches
 * to the logo image alone once that image has loaded. A remembered flag, keyed to the image model,
 * records whether the load succeeded, and the image callbacks flip it between the two branches. A
 * private helper turns the channel name into the initials text.
 */
package com.landerel.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.landerel.app.ui.design.AppColors
import java.util.Locale

@Composable
fun ChannelLogoBadge(
    channelName: String,
    logoUrl: String?,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(12.dp),
    backgroundColor: Color = AppColors.surfaceEmphasis,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    textStyle: TextStyle = MaterialTheme.typography.titleMedium,
    textColor: Color = AppColors.textSecondary
) {
    // A null or blank URL yields a null model, so no image is requested and only the initials are
    // ever drawn.
    val imageModel = rememberCrossfadeImageModel(logoUrl?.takeIf(String::isNotBlank))
    // Keyed on the model, so switching to a different logo resets the flag and the initials show
    // again until the new image succeeds.
    var logoLoaded by remember(imageModel) { mutableStateOf(false) }

    Box(
        modifier = modifier
            .clip(shape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The image is shown alone only after a success; a later error callback drops back to the
        // initials branch. Its own loading callback leaves the flag, as this branch mounts a new image.
        if (logoLoaded && imageModel != null) {
            AsyncImage(
                model = imageModel,
                contentDescription = channelName,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding),
                contentScale = ContentScale.Fit,
                onSuccess = { logoLoaded = true },
                onError = { logoLoaded = false }
            )
        } else {
            Text(
                text = channelInitials(channelName),
                style = textStyle,
                color = textColor,
                fontWeight = FontWeight.Bold
            )

            // Load the logo behind the initials until it succeeds
            if (imageModel != null) {
                AsyncImage(
                    model = imageModel,
                    contentDescription = channelName,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(contentPadding),
                    contentScale = ContentScale.Fit,
                    onSuccess = { logoLoaded = true },
                    onError = { logoLoaded = false },
                    onLoading = { logoLoaded = false }
                )
            }
        }
    }
}

private fun channelInitials(channelName: String): String {
    // Trimming first keeps split from producing an empty leading token, and the filter drops any
    // remaining blank pieces, so every word has a first character.
    val words = channelName
        .trim()
        .split(Regex("\\s+"))
        .filter { it.isNotBlank() }

    // For example, "news one" gives "NO", "sport" gives "SP", "x" gives "X", and an empty or
    // all-space name gives "--"; Locale.ROOT keeps the uppercasing the same whatever the device
    // locale.
    return when {
        words.size >= 2 -> "${words[0].first()}${words[1].first()}"
        words.size == 1 -> words[0].take(2)
        else -> "--"
    }.uppercase(Locale.ROOT)
}
