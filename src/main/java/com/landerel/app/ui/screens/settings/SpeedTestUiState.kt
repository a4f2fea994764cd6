package com.landerel.app.ui.screens.settings

/** The last speed test as stored, the quality caps it can set, and whether a test runs now. */
data class SpeedTestUiState(
    val megabitsPerSecond: Double? = null,
    val transport: String? = null,
    val recommendedMaxHeight: Int? = null,
    val estimated: Boolean = false,
    val wifiMaxVideoHeight: Int? = null,
    val ethernetMaxVideoHeight: Int? = null,
    val isRunning: Boolean = false
)
