package com.landerel.player

import com.landerel.domain.model.DecoderMode
import com.landerel.domain.model.StreamInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * Plays one stream at a time. Called on the main thread.
 */
interface PlayerEngine {
    val playbackState: StateFlow<PlaybackState>

    /** The failure that stopped playback; null while none stands. */
    val error: StateFlow<PlayerError?>

    /** Set while a failed load of the stream is retried; null once a new stream is prepared. */
    val retryStatus: StateFlow<PlayerRetryStatus?>

    /** Loads the stream; playback starts on [play]. */
    fun prepare(streamInfo: StreamInfo)

    fun play()

    /** Frees the player; the engine can prepare again afterwards. */
    fun release()

    /** Takes effect when the next stream's decoders are chosen. */
    fun setDecoderMode(mode: DecoderMode)

    fun setMediaSessionEnabled(enabled: Boolean)

    fun setSubtitleStyle(style: PlayerSubtitleStyle)

    fun setMuted(muted: Boolean)
}
