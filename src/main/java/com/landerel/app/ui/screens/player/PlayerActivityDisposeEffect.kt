/*
 * Runs when the effect is disposed: it resets the activity's picture-in-picture state, then tells
 * the view model the player screen is gone.
 */
package com.landerel.app.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult
import com.landerel.app.MainActivity

class PlayerActivityDisposeEffect(
    private val mainActivity: MainActivity?,
    private val viewModel: PlayerViewModel
) : DisposableEffectResult {
    override fun dispose() {
        // A null activity skips this step, but the view model is still notified.
        mainActivity?.clearPlayerPictureInPictureState()
        viewModel.onPlayerScreenDisposed()
    }
}
