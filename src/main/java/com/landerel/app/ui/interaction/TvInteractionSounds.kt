package com.landerel.app.ui.interaction

import android.content.Context
import android.media.AudioManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** The system's sound effects for moving focus and selecting, as the remote's own UI plays them. */
class TvInteractionSounds(context: Context) {
    private val audioManager = context.getSystemService(AudioManager::class.java)

    fun playNavigate() {
        audioManager?.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT)
    }

    fun playSelect() {
        audioManager?.playSoundEffect(AudioManager.FX_KEY_CLICK)
    }
}

@Composable
fun rememberTvInteractionSounds(): TvInteractionSounds {
    val context = LocalContext.current
    return remember(context) { TvInteractionSounds(context) }
}
