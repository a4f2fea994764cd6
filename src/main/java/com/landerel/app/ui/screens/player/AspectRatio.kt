package com.landerel.app.ui.screens.player

/**
 * How the picture is fitted to the screen; stored per channel by name. FIT keeps the picture's
 * shape, FILL stretches it to the screen, ZOOM fills the screen and crops.
 */
enum class AspectRatio {
    FIT,
    FILL,
    ZOOM
}
