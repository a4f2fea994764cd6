/*
 * Packs text scale, text color and background color into one PlayerSubtitleStyle, passing each
 * value through unchanged and unchecked; its suspend invoke has the shape of a suspending
 * transform such as one passed to combine.
 */
package com.landerel.app.ui.screens.player

import com.landerel.player.PlayerSubtitleStyle

internal class SubtitleStyleTransform {
    suspend operator fun invoke(
        textScale: Float,
        textColorArgb: Int,
        textBackgroundArgb: Int
    ): PlayerSubtitleStyle {
        return PlayerSubtitleStyle(
            textScale = textScale,
            textColorArgb = textColorArgb,
            textBackgroundArgb = textBackgroundArgb
        )
    }
}
