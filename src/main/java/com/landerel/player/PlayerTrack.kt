package com.landerel.player

/**
 * An audio, subtitle or video-quality track the player screen offers for selection: [groupIndex]
 * and [trackIndex] place it among the player's current tracks.
 */
data class PlayerTrack(val groupIndex: Int, val trackIndex: Int, val label: String, val selected: Boolean)
