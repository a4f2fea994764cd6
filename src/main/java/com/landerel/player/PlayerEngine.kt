package com.landerel.player

import com.landerel.domain.model.DecoderMode
import com.landerel.domain.model.StreamInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * Plays one stream at a time. Called on the main thread.
 */
interface PlayerEngine {
    val playbackState: StateFlow<PlaybackState>

    /** Loads the stream; playback starts on [play]. */
    fun prepare(streamInfo: StreamInfo)

    fun play()

    /** Frees the player; the engine can prepare again afterwards. */
    fun release()

    /** Takes effect when the next stream's decoders are chosen. */
    fun setDecoderMode(mode: DecoderMode)

    fun setMediaSessionEnabled(enabled: Boolean)

    fun setSubtitleStyle(style: PlayerSubtitleStyle)
}
