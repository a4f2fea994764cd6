package com.landerel.app.ui.screens.multiview

/** How much the device can decode at once, judged from its memory. */
enum class MultiViewDeviceTier {
    LOW,
    STANDARD
}
