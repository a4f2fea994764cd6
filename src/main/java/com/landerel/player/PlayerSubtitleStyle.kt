package com.landerel.player

/**
 * How subtitles are drawn: text size relative to the default, and the text and background colours
 * as ARGB.
 */
data class PlayerSubtitleStyle(
    val textScale: Float,
    val textColorArgb: Int,
    val textBackgroundArgb: Int
)
