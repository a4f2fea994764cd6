package com.landerel.app.ui.screens.player

import android.graphics.Bitmap

/**
 * Seek preview overlay state shown while the user scrubs through video.
 * Displays a frame preview thumbnail, poster artwork,
 * loading indicator, target timestamp, and content title.
 */
data class SeekPreviewState(
    val visible: Boolean = false,
    val positionMs: Long = 0L,
    val frameBitmap: Bitmap? = null,
    val artworkUrl: String? = null,
    val title: String = "",
    val isLoading: Boolean = false,
)
