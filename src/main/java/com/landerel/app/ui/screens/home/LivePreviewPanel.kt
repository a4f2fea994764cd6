/*
 * Draws a 150 dp black strip with the preview video and one caption line. The caption shows, in
 * priority order, the placeholder when nothing is selected, an error, loading, or the channel name
 * with an open hint.
 */
package com.landerel.app.ui.screens.home

import android.view.LayoutInflater
import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.player.PlayerEngine

/** Pro mode's preview of the clicked channel, played by the view model's preview engine, with its loading and failure. */
@Composable
internal fun LivePreviewPanel(state: HomeUiState, engine: PlayerEngine) {
    // The name comes from the loaded channel list. If the previewed id is not in that list,
    // channel is null and the caption shows an empty name before the hint.
    val channel = state.channels.firstOrNull { it.id == state.previewChannelId }
    Box(Modifier.padding(top = 8.dp).fillMaxWidth().height(150.dp).background(Color.Black)) {
        if (state.previewChannelId != null) {
            // The texture view is inflated by factory, and update passes it to the engine after
            // creation and on later updates. With no previewed id, no view exists.
            AndroidView(
                factory = { LayoutInflater.from(it).inflate(com.landerel.player.R.layout.player_texture_view, null) as TextureView },
                modifier = Modifier.fillMaxSize(),
                update = { engine.setVideoView(it) }
            )
        }
        Text(
            text = when {
                state.previewChannelId == null -> stringResource(R.string.live_preview_placeholder_title)
                // An error outranks loading, so a failed preview with previewLoading still true
                // shows the message.
                state.previewErrorMessage != null -> state.previewErrorMessage
                state.previewLoading -> stringResource(R.string.live_preview_loading)
                else -> "${channel?.name.orEmpty()} · ${stringResource(R.string.live_preview_open_hint)}"
            },
            color = Color.White,
            modifier = Modifier.align(Alignment.BottomStart).padding(10.dp)
        )
    }
}
