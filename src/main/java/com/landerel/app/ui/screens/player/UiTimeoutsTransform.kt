/*
 * Converts four second counts to milliseconds; multiplying by the Long 1000L widens first, so 3
 * seconds gives 3000 and large counts cannot overflow Int. Negative or zero counts are passed
 * through without clamping.
 */
package com.landerel.app.ui.screens.player

internal class UiTimeoutsTransform {
    suspend operator fun invoke(
        controlsSeconds: Int,
        liveOverlaySeconds: Int,
        noticeSeconds: Int,
        diagnosticsSeconds: Int
    ): PlayerUiTimeouts {
        return PlayerUiTimeouts(
            controlsMs = controlsSeconds * 1000L,
            liveOverlayMs = liveOverlaySeconds * 1000L,
            noticeMs = noticeSeconds * 1000L,
            diagnosticsMs = diagnosticsSeconds * 1000L
        )
    }
}
