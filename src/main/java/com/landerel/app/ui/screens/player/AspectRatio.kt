package com.landerel.app.ui.screens.player

/** How the picture is fitted to the screen; stored per channel by name. */
enum class AspectRatio {
    FIT
}
