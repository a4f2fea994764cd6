package com.landerel.app.ui.screens.multiview

/** The stored multi-view performance setting; AUTO picks by the device. */
enum class MultiViewPerformanceMode {
    AUTO,
    CONSERVATIVE,
    BALANCED,
    MAXIMUM
}
