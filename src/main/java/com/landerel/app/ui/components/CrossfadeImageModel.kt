package com.landerel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import coil3.request.ImageRequest
import coil3.request.crossfade

/** An image request for [url] that fades the image in when it arrives; null when [url] is null. */
@Composable
fun rememberCrossfadeImageModel(url: String?): Any? {
    val context = LocalContext.current
    return remember(context, url) {
        url?.let { ImageRequest.Builder(context).data(it).crossfade(true).build() }
    }
}
