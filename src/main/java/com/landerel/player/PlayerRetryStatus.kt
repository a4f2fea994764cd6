package com.landerel.player

/**
 * A notice that playback is being retried, shown by the player screen.
 */
class PlayerRetryStatus
