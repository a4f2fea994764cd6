package com.landerel.app.ui.screens.multiview

/** How many slots may play at once, and the delay between the starts of successive slots. */
data class MultiViewPerformancePolicy(
    val maxActiveSlots: Int = 4,
    val startupDelayMs: Long = 400L
)
