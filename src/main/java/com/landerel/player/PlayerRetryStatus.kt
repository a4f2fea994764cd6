package com.landerel.player

/**
 * A notice that playback is being retried, shown by the player screen. [attempt] counts from 1.
 */
class PlayerRetryStatus(val attempt: Int)
