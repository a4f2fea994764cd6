package com.landerel.app.ui.screens.player

/**
 * A short message shown over the picture until it times out or is dismissed. A retry notice goes
 * as soon as playback recovers.
 */
data class PlayerNotice(val message: String, val isRetry: Boolean = false)
