/*
 * Effect cleanup that removes the keep-screen-on flag from the player window when the effect is
 * disposed.
 */
package com.landerel.app.ui.screens.player

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class PlayerWindowDisposeEffect(
    private val playerWindow: Window?
) : DisposableEffectResult {
    override fun dispose() {
        // Does nothing when no window was given.
        playerWindow?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
