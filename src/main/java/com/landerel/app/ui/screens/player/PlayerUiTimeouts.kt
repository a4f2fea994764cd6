/*
 * Holds four timeout lengths, for the controls, the live overlay, the notice and diagnostics.
 */
package com.landerel.app.ui.screens.player

data class PlayerUiTimeouts(
    val controlsMs: Long,
    val liveOverlayMs: Long,
    val noticeMs: Long,
    val diagnosticsMs: Long
)
