package com.landerel.player

/**
 * An audio, subtitle or video-quality track the player screen offers for selection.
 */
class PlayerTrack
