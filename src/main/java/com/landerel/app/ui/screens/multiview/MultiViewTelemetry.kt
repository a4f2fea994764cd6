package com.landerel.app.ui.screens.multiview

/** The limit in force, the device's thermal status (PowerManager's scale) and what to do about it. */
data class MultiViewTelemetry(
    val activeSlotLimit: Int = 4,
    val thermalStatus: Int = 0,
    val recommendation: String? = null
)
