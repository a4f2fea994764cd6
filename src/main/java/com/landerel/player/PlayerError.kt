package com.landerel.player

/**
 * A playback failure the player screen handles.
 */
class PlayerError(val message: String)
