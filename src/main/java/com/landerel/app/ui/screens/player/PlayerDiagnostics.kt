package com.landerel.app.ui.screens.player

/** What the diagnostics panel shows: the engine's playback state and the decoder choice. */
data class PlayerDiagnostics(
    val playbackState: String = "IDLE",
    val decoderMode: String = "AUTO"
)
